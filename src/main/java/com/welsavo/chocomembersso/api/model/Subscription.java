package com.welsavo.chocomembersso.api.model;

import java.io.Serializable;
import java.util.Date;

/**
 * The member's subscription plan as the member API sends it and as AccountProfile keeps it.
 */
public class Subscription implements Serializable {

    private final String name;
    private final String desc;
    private final String days;
    private final String price;
    private final String specialOffer;
    private final String devices;
    private final String appProductId;
    private final String posterUrl;
    private final String source;
    private final Date expiredAt;
    private final boolean buyable;

    public Subscription(String name, String desc, String days, String price, String specialOffer,
            String devices, String appProductId, String posterUrl, String source, Date expiredAt,
            boolean buyable) {
        this.name = name;
        this.desc = desc;
        this.days = days;
        this.price = price;
        this.specialOffer = specialOffer;
        this.devices = devices;
        this.appProductId = appProductId;
        this.posterUrl = posterUrl;
        this.source = source;
        this.expiredAt = expiredAt;
        this.buyable = buyable;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getDays() {
        return days;
    }

    public String getPrice() {
        return price;
    }

    public String getSpecialOffer() {
        return specialOffer;
    }

    public String getDevices() {
        return devices;
    }

    public String getAppProductId() {
        return appProductId;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getSource() {
        return source;
    }

    public Date getExpiredAt() {
        return expiredAt;
    }

    public boolean isBuyable() {
        return buyable;
    }
}
