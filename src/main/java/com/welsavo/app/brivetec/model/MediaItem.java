package com.welsavo.app.brivetec.model;

import java.io.Serializable;

/**
 * One entry of the media list: a video given by its type ("video_youtube", "video_mp4" or
 * "video_m3u8") and its URL, listed under its title.
 */
public class MediaItem implements Serializable {

  private final String title;
  private final String type;
  private final String url;

  public MediaItem(String title, String type, String url) {
    this.title = title;
    this.type = type;
    this.url = url;
  }

  public String getTitle() {
    return title;
  }

  public String getType() {
    return type;
  }

  public String getUrl() {
    return url;
  }
}
