/*
 * Gson model of an IP geolocation lookup response, with each field bound to its JSON key by
 * @SerializedName. Getters exist only for city, country, country code, coordinates and region
 * name.
 */
package app.tracking3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IpLocation {
    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("country")
    @Expose
    private String country;

    @SerializedName("countryCode")
    @Expose
    private String countryCode;

    @SerializedName("region")
    @Expose
    private String region;

    @SerializedName("regionName")
    @Expose
    private String regionName;

    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("zip")
    @Expose
    private String zip;

    /**
     * lat and lon are primitive doubles, so a response missing these keys leaves them at 0.0
     * instead of null.
     */
    @SerializedName("lat")
    @Expose
    private double lat;

    @SerializedName("lon")
    @Expose
    private double lon;

    @SerializedName("timezone")
    @Expose
    private String timezone;

    @SerializedName("isp")
    @Expose
    private String isp;

    @SerializedName("org")
    @Expose
    private String org;

    @SerializedName("as")
    @Expose
    private String as;

    @SerializedName("query")
    @Expose
    private String query;

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getRegionName() {
        return regionName;
    }

}
