// Stand-in for the Mux Data SDK (com.mux.stats.sdk, not served by any registry here): only the members the app calls; it keeps what it is given and reports nowhere.
package com.mux.stats.sdk.core.model;

public class CustomerVideoData {
    private String videoId;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    private String videoTitle;

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    private String videoSeries;

    public String getVideoSeries() {
        return videoSeries;
    }

    public void setVideoSeries(String videoSeries) {
        this.videoSeries = videoSeries;
    }

    private String videoStreamType;

    public String getVideoStreamType() {
        return videoStreamType;
    }

    public void setVideoStreamType(String videoStreamType) {
        this.videoStreamType = videoStreamType;
    }
}
