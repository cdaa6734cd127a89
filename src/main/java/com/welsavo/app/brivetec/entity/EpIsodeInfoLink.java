/*
 * Serializable holder for one playable link of an episode source. Gson maps the link, link type,
 * part number, subtitle, key id and key type through their @SerializedName keys. tokenCache has no
 * annotation and is set and read only through its own setter and getter.
 */
package com.welsavo.app.brivetec.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EpIsodeInfoLink implements Serializable {
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("linkType")
    @Expose
    private String linkType;
    /**
     * Being a primitive int, this stays 0 when the JSON omits partNum.
     */
    @SerializedName("partNum")
    @Expose
    private int partNum;
    @SerializedName("subtitle")
    @Expose
    private String subtitle;

    @SerializedName("keyId")
    @Expose
    private String keyId;
    @SerializedName("keyType")
    @Expose
    private String keyType;

    private String tokenCache;

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public void setPartNum(int partNum) {
        this.partNum = partNum;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getPartNum() {
        return partNum;
    }

    public String getLink() {
        return link;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getKeyType() {
        return keyType;
    }

    public void setTokenCache(String tokenCache) {
        this.tokenCache = tokenCache;
    }

    public String getTokenCache() {
        return tokenCache;
    }
}
