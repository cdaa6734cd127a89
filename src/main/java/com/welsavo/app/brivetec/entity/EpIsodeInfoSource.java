/*
 * Describes one source of an episode: an icon, a type string, a priority and the EpIsodeInfoLink
 * entries it offers, all mapped by Gson through @SerializedName. Both this class and
 * EpIsodeInfoLink are Serializable, so a source can be serialized together with its links.
 */
package com.welsavo.app.brivetec.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EpIsodeInfoSource implements Serializable {

    @SerializedName("icon")
    @Expose
    private String icon;
    /**
     * Stays null when the JSON has no links key, so callers must check before iterating.
     */
    @SerializedName("links")
    @Expose
    private List<EpIsodeInfoLink> links;
    /**
     * Defaults to 0 when missing. Nothing in this class orders sources by it.
     */
    @SerializedName("priority")
    @Expose
    private int priority;
    @SerializedName("type")
    @Expose
    private String type;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLinks(List<EpIsodeInfoLink> links) {
        this.links = links;
    }

    public int getPriority() {
        return priority;
    }

    public List<EpIsodeInfoLink> getLinks() {
        return links;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getIcon() {
        return icon;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

}
