/*
 * Holds the common fields of a tracking event, which Gson writes under the JSON keys given by
 * @SerializedName; when Gson is set to require @Expose, only these annotated fields are written.
 * Device, language, os and device id are taken from the platform when the object is constructed.
 * The other fields are set through fluent setters that return this, so calls can chain. The copy
 * constructor and copyFrom duplicate every field of another event, and clone is built on them;
 * subclasses reuse it before copying their own fields.
 */
package app.tracking3;

import android.os.Build;

import java.util.Locale;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import device.DeviceIdProvider;

/**
 * Implements Copyable so clone returns a field-by-field copy built by the copy constructor, not by
 * Object.clone.
 */
public class BaseEvent implements Copyable {

    @SerializedName("ad_id")
    @Expose
    private String adId;
    @SerializedName("app_id")
    @Expose
    private String appId;
    @SerializedName("carrier")
    @Expose
    private String carrier;
    @SerializedName("connection")
    @Expose
    private String connection;
    /**
     * Field initialisers run on each construction, so a new event captures the manufacturer and
     * model joined by an underscore.
     */
    @SerializedName("device")
    @Expose
    private String device = Build.MANUFACTURER + "_" + Build.MODEL;
    @SerializedName("instance_id")
    @Expose
    private String instanceId;
    @SerializedName("language")
    @Expose
    private String language = Locale.getDefault().getLanguage();
    /**
     * "android" is joined to the release with no separator, e.g. release "13" gives "android13".
     */
    @SerializedName("os")
    @Expose
    private String os = "android" + Build.VERSION.RELEASE;
    @SerializedName("social_id")
    @Expose
    private String socialId;
    @SerializedName("social_type")
    @Expose
    private String socialType;
    /**
     * The JSON key is capitalised "Subscribe", unlike the other keys, and readers of the JSON must
     * match it exactly.
     */
    @SerializedName("Subscribe")
    @Expose
    private String subscribe;
    @SerializedName("version")
    @Expose
    private String version;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("social_name")
    @Expose
    private String socialName;
    @SerializedName("social_email")
    @Expose
    private String socialEmail;
    @SerializedName("timestamp")
    @Expose
    private String timestamp;
    @SerializedName("birthday")
    @Expose
    private String birthday;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("age")
    @Expose
    private String age;
    @SerializedName("api")
    @Expose
    private String api;
    @SerializedName("backup1")
    @Expose
    private String backup1;
    @SerializedName("backup2")
    @Expose
    private String backup2;
    @SerializedName("dist")
    @Expose
    private String dist;
    @SerializedName("session_id")
    @Expose
    private String sessionId;
    /**
     * Fetched from DeviceIdProvider at construction; the copy constructor overwrites it with the
     * source event's value.
     */
    @SerializedName("device_id")
    @Expose
    private String deviceId = DeviceIdProvider.get();
    @SerializedName("chocomember_id")
    @Expose
    private String memberId;

    public BaseEvent() {
    }

    /**
     * Field initialisers run first, then copyFrom overwrites every field, so the copy keeps the
     * source's device, language, os and device id, not the current ones.
     */
    public BaseEvent(BaseEvent event) {
        this.copyFrom(event);
    }

    public String getOs() {
        return os;
    }

    public String getSocialEmail() {
        return socialEmail;
    }

    public String getSocialId() {
        return socialId;
    }

    public String getSocialName() {
        return socialName;
    }

    public String getSocialType() {
        return socialType;
    }

    public String getSubscribe() {
        return subscribe;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getVersion() {
        return version;
    }

    public BaseEvent setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    /**
    版本api
     */
    public BaseEvent setApi(String api) {
        this.api = api;
        return this;
    }

    public BaseEvent setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    /**
     *  備份欄位1
     */
    public BaseEvent setBackupOne(String json1) {
        this.backup1 = json1;
        return this;
    }

    /**
     *  備份欄位2
     */
    public BaseEvent setBackupTwo(String json2) {
        this.backup2 = json2;
        return this;
    }

    /**
     * Copies each field by reference, which is enough because all fields are immutable Strings.
     * sessionId is read directly because it has no getter, and getLanguage2 supplies the language.
     * The event must not be null.
     */
    public void copyFrom(BaseEvent event) {
        this.appId = event.getAppId();
        this.instanceId = event.getInstanceId();
        this.socialId = event.getSocialId();
        this.socialType = event.getSocialType();
        this.socialName = event.getSocialName();
        this.socialEmail = event.getSocialEmail();
        this.birthday = event.getBirthday();
        this.gender = event.getGender();
        this.country = event.getCountry();
        this.city = event.getCity();
        this.dist = event.getDistrict();
        this.longitude = event.getLongitude();
        this.latitude = event.getLatitude();
        this.language = event.getLanguage2();
        this.device = event.getDevice();
        this.os = event.getOs();
        this.carrier = event.getCarrier();
        this.connection = event.getConnection();
        this.adId = event.getAdId();
        this.memberId = event.getMemberId();
        this.timestamp = event.getTimestamp();
        this.age = event.getAge();
        this.version = event.getVersion();
        this.deviceId = event.getDeviceId();
        this.api = event.getApi();
        this.subscribe = event.getSubscribe();
        this.backup1 = event.getBackupOne();
        this.backup2 = event.getBackupTwo();
        this.sessionId = event.sessionId;
    }

    /**
     * 用戶生日
     */
    public BaseEvent setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    /**
     * 會員 id
     */
    public BaseEvent setMemberId(String memberId) {
        this.memberId = memberId;
        return this;
    }

    /**
     * 使用者所在城市
     */
    public BaseEvent setCity(String city) {
        this.city = city;
        return this;
    }

    /**
     * 網路狀態
     */
    public BaseEvent setConnection(String connection) {
        this.connection = connection;
        return this;
    }

    /**
     * 用戶使用的國家
     */
    public BaseEvent setCountry(String country) {
        this.country = country;
        return this;
    }

    public BaseEvent setGender(String gender) {
        this.gender = gender;
        return this;
    }

    public BaseEvent setInstanceId(String instanceId) {
        this.instanceId = instanceId;
        return this;
    }

    /**
     * 用戶的緯度
     */
    public BaseEvent setLatitude(String latitude) {
        this.latitude = latitude;
        return this;
    }

    /**
     * 用戶的經度
     */
    public BaseEvent setLongitude(String longitude) {
        this.longitude = longitude;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot be chained.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public BaseEvent setSocialEmail(String socialEmail) {
        this.socialEmail = socialEmail;
        return this;
    }

    public BaseEvent setSocialName(String socialName) {
        this.socialName = socialName;
        return this;
    }

    public BaseEvent setSocialType(String socialType) {
        this.socialType = socialType;
        return this;
    }

    /**
     * 訂閱狀態
     */
    public BaseEvent setSubscribe(String subscribe) {
        this.subscribe = subscribe;
        return this;
    }

    /**
     * 時間戳
     */
    public BaseEvent setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    /**
     * 版本號
     */
    public BaseEvent setVersion(String version) {
        this.version = version;
        return this;
    }

    /**
     * Returns a plain BaseEvent, so a subclass must override clone and copy its own fields as
     * well.
     */
    @Override
    public BaseEvent clone() {
        return new BaseEvent(this);
    }

    public String getAdId() {
        return adId;
    }

    public String getAge() {
        return age;
    }

    public String getApi() {
        return api;
    }

    public String getAppId() {
        return appId;
    }

    public String getBackupOne() {
        return backup1;
    }

    public String getBackupTwo() {
        return backup2;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getCity() {
        return city;
    }

    public String getConnection() {
        return connection;
    }

    public String getCountry() {
        return country;
    }

    public String getDevice() {
        return device;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDistrict() {
        return dist;
    }

    public String getGender() {
        return gender;
    }

    public String getInstanceId() {
        return instanceId;
    }

    /**
     * Returns the language field captured from the default locale or copied from another event.
     */
    public String getLanguage2() {
        return language;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

}
