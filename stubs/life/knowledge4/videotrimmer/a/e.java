// Stand-in for the K4L video trimmer library (life.knowledge4.videotrimmer, not served by any registry here):
// the listener told about the video itself: it is being prepared, or it can't be played. Only the methods
// the GIF maker screen (VideoTrimmerActivity) overrides are here.
package life.knowledge4.videotrimmer.a;

public interface e {
    /** The video is being prepared. */
    void h();

    /** The video can't be played, with the error's message. */
    void b(String message);
}
