// Stand-in for the K4L video trimmer library (life.knowledge4.videotrimmer, not served by any registry here):
// the listener told about a trim: it started, its GIF and range, its error, and the cancel. Only the methods
// the GIF maker screen (VideoTrimmerActivity) overrides are here.
package life.knowledge4.videotrimmer.a;

import android.net.Uri;

public interface b_2 {
    /** Trimming started. */
    void f();

    /** The GIF written, with the range it holds (start and end in ms). */
    void a(Uri gifPath, long startTime, long endTime);

    /** Trimming failed, with the error's message. */
    void c(String message);

    /** The user cancelled the trim. */
    void g();
}
