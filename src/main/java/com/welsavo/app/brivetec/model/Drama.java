package com.welsavo.app.brivetec.model;

import com.welsavo.app.brivetec.dao.DramaDAO;
import com.welsavo.app.brivetec.util.DateFormatter;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
@DatabaseTable(tableName = Drama.TABLE_NAME, daoClass = DramaDAO.class)
public class Drama implements Serializable {

    public static final String TABLE_NAME = "Drama";
    public static final String DRAMAINFO = "dramarket_dramainfo";
    public static final String DRAMAISLIVE = "ISLIVE";

    /**
     * Key strings shared between parsing and mapping. Most of them serve as both JSON keys in
     * setDramaDetailInfo and column names. COLOR, BACKGROUND_COLOR, PARTNER_COLOR and
     * COPY_RIGHT_BUSINESS are used only as JSON keys, while TAGS and IS_FAVORITE only name
     * columns.
     */
    public class COLUMN {
        public static final String ACTORS = "actors";
        public static final String AIR_DATE = "air_date";
        public static final String AREA_ID = "area_id";
        public static final String CHATROOM_ID = "chatroom_id";
        public static final String COLOR = "color";
        public static final String BACKGROUND_COLOR = "background";
        public static final String CREATED_DATE = "createdAt";
        public static final String CURRENT_EPS = "current_eps";
        public static final String DIRECTOR = "director";
        public static final String EDITOR = "editor";
        public static final String FAVORITE_COUNT = "collected_num";
        public static final String FINAL_EPS = "final_eps";
        public static final String FIRST_BROADCAST_AREA = "first_broadcast_area";
        public static final String INTRO = "introduction";
        public static final String IS_AUTHORIZED = "authorized";
        public static final String IS_FAVORITE = "is_favorite";
        public static final String IS_SHOW = "is_show";
        public static final String LAYOUT = "layout";
        public static final String NAME = "name";
        public static final String NUM = "num";
        public static final String OFFICIAL_VIDEO_CURRENT_EPS = "official_video_current_eps";
        public static final String POSTER_HEIGHT = "poster_height";
        public static final String POSTER_URL = "poster_url";
        public static final String POSTER_URL_MINI = "mini_poster_url";
        public static final String POSTER_WIDTH = "poster_width";
        public static final String PRIORITY = "priority";
        public static final String TAGS = "tags";
        public static final String TV_BROADCAST_TIME = "tvbroadcast_time";
        public static final String UPDATED_DATE = "updatedAt";
        public static final String VIEW_COUNT = "view_count";
        public static final String WEEKLY_TIME = "weekly_time";
        public static final String PARTNER_COLOR = "partner_color";
        public static final String COPY_RIGHT_BUSINESS = "copyrightBusiness";
        public static final String YEAR = "year";
    }

    private String copyrightBusiness;

    /**
     * Local auto-increment primary key that ORMLite assigns on insert. It is separate from
     * dramaId, which holds the server objectId.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(columnName = COLUMN.ACTORS)
    private String actors;

    @DatabaseField(columnName = COLUMN.AIR_DATE)
    private Date airDate;

    @DatabaseField(columnName = COLUMN.DIRECTOR)
    private String director;

    @DatabaseField(columnName = COLUMN.CHATROOM_ID)
    private String chatRoomId;

    @DatabaseField(columnName = COLUMN.INTRO)
    private String introduction;

    @DatabaseField(columnName = COLUMN.IS_SHOW)
    private boolean isShow;

    @DatabaseField(columnName = COLUMN.PRIORITY)
    private int priority;

    @DatabaseField(columnName = COLUMN.IS_AUTHORIZED)
    private boolean isAuthorized;

    @DatabaseField(columnName = COLUMN.EDITOR)
    private String editor;

    @DatabaseField(columnName = COLUMN.FINAL_EPS)
    private int finalEpisode;

    @DatabaseField(columnName = COLUMN.CURRENT_EPS)
    private int currentEpisode;

    @DatabaseField(columnName = COLUMN.AREA_ID)
    private int areaId;

    @DatabaseField(columnName = COLUMN.POSTER_URL)
    private String postUrl;

    @DatabaseField(columnName = COLUMN.POSTER_URL_MINI)
    private String postUrlMini;

    @DatabaseField(columnName = COLUMN.POSTER_WIDTH)
    private int posterWidth;

    @DatabaseField(columnName = COLUMN.POSTER_HEIGHT)
    private int posterHeight;

    @DatabaseField(columnName = COLUMN.LAYOUT)
    private String layoutType;

    @DatabaseField(columnName = COLUMN.NAME)
    private String dramaName;

    @DatabaseField(columnName = COLUMN.TAGS)
    private String tags;

    /**
     * Local flag that defaults to false. setDramaDetailInfo never reads it, so parsing server JSON
     * keeps whatever value was set before.
     */
    @DatabaseField(columnName = COLUMN.IS_FAVORITE)
    private boolean isFavorite = false;

    /**
     * Holds the server objectId copied in setDramaDetailInfo. Its column name is written as a
     * literal, not as a COLUMN constant.
     */
    @DatabaseField(columnName = "drama_id")
    private String dramaId;

    @DatabaseField(columnName = COLUMN.FIRST_BROADCAST_AREA)
    private String firstBroadcastArea;

    @DatabaseField(columnName = COLUMN.WEEKLY_TIME)
    private String weeklyTime;

    /**
     * Holds the broadcast times as the JSON text of an array, so readers must parse that text
     * again to get individual entries.
     */
    @DatabaseField(columnName = COLUMN.TV_BROADCAST_TIME)
    private String tvBroadcastTime;

    /**
     * Declared as long to match the getLong read in setDramaDetailInfo.
     */
    @DatabaseField(columnName = COLUMN.FAVORITE_COUNT)
    private long favoriteCount;

    @DatabaseField(columnName = COLUMN.VIEW_COUNT)
    private int viewCount;

    @DatabaseField(columnName = COLUMN.UPDATED_DATE)
    private Date updatedAt;

    @DatabaseField(columnName = COLUMN.CREATED_DATE)
    private Date createdAt;

    @DatabaseField(columnName = COLUMN.OFFICIAL_VIDEO_CURRENT_EPS)
    private int officialVideoCurrentEps;
    /**
     * Neither colour field has a column mapping. Both are filled only for area 99 when
     * partner_color is present, and otherwise stay null unless set directly.
     */
    private String color;
    private String backgroundColor;

    @DatabaseField(columnName = COLUMN.YEAR)
    private int year;

    /**
     * No-argument constructor, which ORMLite needs to create instances when it reads rows.
     */
    public Drama() {
    }

    /**
     * Builds a Drama straight from server JSON. Any missing or mistyped required key throws
     * JSONException, so the constructor never returns a partly filled object.
     */
    public Drama(JSONObject jsonObject) throws JSONException {
        setDramaDetailInfo(jsonObject);
    }

    /**
     * Overwrites fields from a server JSON object in the order shown. The getString, getInt,
     * getBoolean, getLong and getJSONObject calls throw JSONException on a missing key, so a
     * failure midway leaves the earlier fields already changed. updatedAt and createdAt arrive as
     * plain strings, while air_date is nested.
     */
    public void setDramaDetailInfo(JSONObject jsonObject) throws JSONException {
        setDramaId(jsonObject.getString("objectId"));
        setDramaName(jsonObject.getString(COLUMN.NAME));
        setAreaId(jsonObject.getInt(COLUMN.AREA_ID));
        setDirector(jsonObject.getString(COLUMN.DIRECTOR));
        setEditor(jsonObject.getString(COLUMN.EDITOR));
        setIntroduction(jsonObject.getString(COLUMN.INTRO));
        setPostUrl(jsonObject.getString(COLUMN.POSTER_URL));
        setChatRoomId(jsonObject.getString(COLUMN.CHATROOM_ID));
        // Removes every space from the actor list, so "A, B" becomes "A,B".
        setActors(jsonObject.getString(Drama.COLUMN.ACTORS).replaceAll(" ", ""));
        setShow(jsonObject.getBoolean(COLUMN.IS_SHOW));
        setAuthorized(jsonObject.getBoolean(COLUMN.IS_AUTHORIZED));
        setFinalEpisode(jsonObject.getInt(COLUMN.FINAL_EPS));
        setCurrentEpisode(jsonObject.getInt(COLUMN.CURRENT_EPS));
        setPriority(jsonObject.getInt(COLUMN.PRIORITY));
        // air_date arrives as an object, and the date string sits in its "iso" member.
        setAirDate(DateFormatter.parse(jsonObject.getJSONObject(COLUMN.AIR_DATE).getString("iso")));
        setFirstBroadcastArea(jsonObject.getString(COLUMN.FIRST_BROADCAST_AREA));
        setWeeklyTime(jsonObject.getString(COLUMN.WEEKLY_TIME));
        // tvbroadcast_time arrives as an array and is kept as its JSON text.
        setTvBroadcastTime(jsonObject.getJSONArray(COLUMN.TV_BROADCAST_TIME).toString());
        setLayoutType(jsonObject.getString(Drama.COLUMN.LAYOUT));
        setFavoriteCount(jsonObject.getLong(COLUMN.FAVORITE_COUNT));
        setPostUrlMini(jsonObject.getString(Drama.COLUMN.POSTER_URL_MINI));
        setPosterWidth(jsonObject.getInt(COLUMN.POSTER_WIDTH));
        setPosterHeight(jsonObject.getInt(COLUMN.POSTER_HEIGHT));
        setViewCount(jsonObject.getInt(Drama.COLUMN.VIEW_COUNT));
        setUpdatedAt(DateFormatter.parse(jsonObject.getString(Drama.COLUMN.UPDATED_DATE)));
        setViewCount(jsonObject.getInt(Drama.COLUMN.VIEW_COUNT));
        setCreatedAt(DateFormatter.parse(jsonObject.getString(Drama.COLUMN.CREATED_DATE)));
        setOfficialVideoCurrentEps(jsonObject.getInt(COLUMN.OFFICIAL_VIDEO_CURRENT_EPS));
        // Partner colours are read only when partner_color is present and the area id set above
        // equals 99. That setAreaId call must run before this check. In every other case color and
        // backgroundColor keep their previous values.
        if (jsonObject.has(COLUMN.PARTNER_COLOR) && getAreaId() == 99) {
            JSONObject partnerColorJsonObject = jsonObject.getJSONObject(COLUMN.PARTNER_COLOR); // get the partner_color
            setColor(partnerColorJsonObject.getString(COLUMN.COLOR));
            setBackgroundColor(partnerColorJsonObject.getString(COLUMN.BACKGROUND_COLOR));
        }

        if(!jsonObject.isNull(COLUMN.COPY_RIGHT_BUSINESS)) {
            setCopyrightBusiness(jsonObject.getString(COLUMN.COPY_RIGHT_BUSINESS));
        }

        // year is required. If it is missing, the exception comes after every other field has
        // already been assigned.
        setYear(jsonObject.getInt(COLUMN.YEAR));
    }

    public String getDramaId() {
        return dramaId;
    }

    public void setDramaId(String dramaId) {
        this.dramaId = dramaId;
    }

    public String getDramaName() {
        return dramaName;
    }

    public void setDramaName(String dramaName) {
        this.dramaName = dramaName;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getEditor() {
        return editor;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * When the value came through setDramaDetailInfo, the actor list has no spaces. setActors
     * itself stores its argument unchanged.
     */
    public String getActors() {
        return actors;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * setDramaDetailInfo compares this value with 99 to decide whether to read partner colours.
     */
    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getFinalEpisode() {
        return finalEpisode;
    }

    public void setFinalEpisode(int finalEpisode) {
        this.finalEpisode = finalEpisode;
    }

    public int getCurrentEpisode() {
        return currentEpisode;
    }

    public void setCurrentEpisode(int currentEpisode) {
        this.currentEpisode = currentEpisode;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isAuthorized() {
        return isAuthorized;
    }

    public void setAuthorized(boolean isAuthorized) {
        this.isAuthorized = isAuthorized;
    }

    public Date getAirDate() {
        return airDate;
    }

    public void setAirDate(Date airDate) {
        this.airDate = airDate;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getFirstBroadcastArea() {
        return firstBroadcastArea;
    }

    public void setFirstBroadcastArea(String firstBroadcastArea) {
        this.firstBroadcastArea = firstBroadcastArea;
    }

    public String getWeeklyTime() {
        return weeklyTime;
    }

    public void setWeeklyTime(String weeklyTime) {
        this.weeklyTime = weeklyTime;
    }

    /**
     * Returns the JSON array text, not a parsed list.
     */
    public String getTvBroadcastTime() {
        return tvBroadcastTime;
    }

    public void setTvBroadcastTime(String tvBroadcastTime) {
        this.tvBroadcastTime = tvBroadcastTime;
    }

    public String getPostUrlMini() {
        return postUrlMini;
    }

    public void setPostUrlMini(String postUrlMini) {
        this.postUrlMini = postUrlMini;
    }

    public int getPosterWidth() {
        return posterWidth;
    }

    public void setPosterWidth(int posterWidth) {
        this.posterWidth = posterWidth;
    }

    public int getPosterHeight() {
        return posterHeight;
    }

    public void setPosterHeight(int posterHeight) {
        this.posterHeight = posterHeight;
    }

    public String getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }

    public long getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(long favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Returns null unless partner colours were parsed or set directly. The value is not kept
     * across a database round trip.
     */
    public String getColor() {
        return color;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setOfficialVideoCurrentEps(int officialVideoCurrentEps) {
        this.officialVideoCurrentEps = officialVideoCurrentEps;
    }

    public int getOfficialVideoCurrentEps() {
        return officialVideoCurrentEps;
    }

    public void setCopyrightBusiness(String copyrightBusiness) {
        this.copyrightBusiness = copyrightBusiness;
    }

    /**
     * Like the colour fields, this value has no column, so it is present only on objects built or
     * set in memory.
     */
    public String getCopyrightBusiness() {
        return copyrightBusiness;
    }
}
