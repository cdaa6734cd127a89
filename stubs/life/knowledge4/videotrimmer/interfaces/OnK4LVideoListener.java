// Stand-in for the K4L video trimmer library (life.knowledge4.videotrimmer, not served by any registry here):
// its OnK4LVideoListener, told about the video itself: it is being prepared, or it can't be played. The
// second call is not in the published library, so its name there is not known: it is named by what this
// stand-in calls it for. Only the methods the GIF maker screen (VideoTrimmerActivity) overrides are here.
package life.knowledge4.videotrimmer.interfaces;

public interface OnK4LVideoListener {
    /** The video is being prepared. */
    void onVideoPrepared();

    /** The video can't be played, with the error's message. */
    void onVideoError(String message);
}
