/*
 * Wraps the Gson-mapped episode detail under the epsInfo key and adds dramaName and epNum. Those
 * two have no annotation and are filled by callers through their setters.
 */
package com.welsavo.app.brivetec.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EpisodeInfo implements Serializable {
    @SerializedName("epsInfo")
    @Expose
    private EpisodeInfoDetail epsInfo;

    /**
     * Not read from the epsInfo JSON, so it is null until setDramaName is called.
     */
    private String dramaName;
    private int    epNum;

    public void setEpsInfo(EpisodeInfoDetail epsInfo) {
        this.epsInfo = epsInfo;
    }

    public EpisodeInfoDetail getEpsInfo() {
        return epsInfo;
    }

    public void setDramaName(String dramaName) {
        this.dramaName = dramaName;
    }

    public void setEpNum(int epNum) {
        this.epNum = epNum;
    }

    public int getEpNum() {
        return epNum;
    }

    public String getDramaName() {
        return dramaName;
    }

}
