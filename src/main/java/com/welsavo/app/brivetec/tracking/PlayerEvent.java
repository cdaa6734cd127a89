package com.welsavo.app.brivetec.tracking;

/**
 * The events the GIF maker ({@code activity.VideoTrimmerActivity}) tracks; each is sent by its name.
 */
public enum PlayerEvent {
    GIF_CREATE,
    GIF_SHARE,
    GIF_SHARE_CANCEL,
    GIF_CLICK_CANCEL
}
