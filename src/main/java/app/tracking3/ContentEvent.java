/*
 * Extends the base tracking event with content fields such as category, action and video, drama
 * and channel ids, each written by Gson under its @SerializedName key. Values that look numeric,
 * such as progress, percentage and column index, are stored as Strings, so the JSON carries them
 * as strings. Setters return this for chaining. clone copies the base fields through the copy
 * constructor and then each content field.
 */
package app.tracking3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContentEvent extends BaseEvent {

    @SerializedName("category")
    @Expose
    private String category;

    @SerializedName("subcategory")
    @Expose
    private String subcategory;

    @SerializedName("campaign")
    @Expose
    private String campaign;

    @SerializedName("tag")
    @Expose
    private String tag;

    @SerializedName("progress")
    @Expose
    private String progress;

    @SerializedName("percentage")
    @Expose
    private String percentage;

    @SerializedName("action")
    @Expose
    private String action;

    @SerializedName("channel_id")
    @Expose
    private String channelId;

    @SerializedName("ad_type")
    @Expose
    private String adType;

    @SerializedName("drama_id")
    @Expose
    private String dramaId;

    @SerializedName("product_type")
    @Expose
    private String productType;

    @SerializedName("video_id")
    @Expose
    private String videoId;

    @SerializedName("line_id")
    @Expose
    private String lineId;

    @SerializedName("tv_id")
    @Expose
    private String tvId;

    @SerializedName("schedule_type")
    @Expose
    private String scheduleType;

    @SerializedName("col_index")
    @Expose
    private String colIndex;

    @SerializedName("position_id")
    @Expose
    private String positionId;

    /**
     * The key is camelCase, unlike the snake_case keys of most other fields.
     */
    @SerializedName("hashKeyToken")
    @Expose
    private String hashKeyToken;

    @SerializedName("accountId")
    @Expose
    private String accountId;

    public ContentEvent() {
    }

    /**
     * Copies only the base fields from the given event; all content fields start as null, unlike
     * clone.
     */
    public ContentEvent(BaseEvent event) {
        super(event);
    }

    /**
     * Runs the copy constructor for the base fields, then copies all nineteen content fields, so
     * the clone matches this event exactly.
     */
    @Override
    public ContentEvent clone() {
        ContentEvent clone = new ContentEvent(this);
        clone.category = this.category;
        clone.subcategory = this.subcategory;
        clone.campaign = this.campaign;
        clone.tag = this.tag;
        clone.progress = this.progress;
        clone.percentage = this.percentage;
        clone.action = this.action;
        clone.channelId = this.channelId;
        clone.adType = this.adType;
        clone.dramaId = this.dramaId;
        clone.productType = this.productType;
        clone.videoId = this.videoId;
        clone.tvId = this.tvId;
        clone.scheduleType = this.scheduleType;
        clone.colIndex = this.colIndex;
        clone.hashKeyToken = this.hashKeyToken;
        clone.accountId = this.accountId;
        clone.lineId = this.lineId;
        clone.positionId = this.positionId;
        return clone;
    }

    public String getAdType() {
        return adType;
    }

    /**
     * 用於記錄行為
     */
    public ContentEvent setAction(String action) {
        this.action = action;
        return this;
    }

    /**
     * 用於記錄廣告類型
     */
    public ContentEvent setAdType(String adType) {
        this.adType = adType;
        return this;
    }

    /**
     * 用於記錄活動名稱
     */
    public ContentEvent setCampaign(String campaign) {
        this.campaign = campaign;
        return this;
    }

    /**
     * 記錄主類別
     */
    public ContentEvent setCategory(String category) {
        this.category = category;
        return this;
    }

    /**
     * 用於記錄頻道 id
     */
    public ContentEvent setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    /**
     * 用於記錄順位
     */
    public ContentEvent setColIndex(String colIndex) {
        this.colIndex = colIndex;
        return this;
    }

    /**
     * 用於記錄影集 id
     */
    public ContentEvent setDramaId(String dramaId) {
        this.dramaId = dramaId;
        return this;
    }

    public ContentEvent setLineId(String lineId) {
        this.lineId = lineId;
        return this;
    }

    /**
     * 用於記錄比例
     */
    public ContentEvent setPercentage(String percentage) {
        this.percentage = percentage;
        return this;
    }

    /**
     * 用於記錄位置 id
     */
    public ContentEvent setPositionId(String positionId) {
        this.positionId = positionId;
        return this;
    }

    /**
     * 用於記錄該行爲的商品分類
     */
    public ContentEvent setProductType(String productType) {
        this.productType = productType;
        return this;
    }

    /**
     * 用於記錄進度
     */
    public ContentEvent setProgress(String progress) {
        this.progress = progress;
        return this;
    }

    /**
     * 用於記錄排程類型
     */
    public ContentEvent setScheduleType(String scheduleType) {
        this.scheduleType = scheduleType;
        return this;
    }

    /**
     * 記錄子類別
     */
    public ContentEvent setSubcategory(String subcategory) {
        this.subcategory = subcategory;
        return this;
    }

    /**
     * 帶標記
     */
    public ContentEvent setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * 用於記錄 tv id
     */
    public ContentEvent setTvId(String tvId) {
        this.tvId = tvId;
        return this;
    }

    /**
     * 用於記錄影片 id
     */
    public ContentEvent setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

}
