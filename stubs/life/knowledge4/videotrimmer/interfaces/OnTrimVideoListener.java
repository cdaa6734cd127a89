// Stand-in for the K4L video trimmer library (life.knowledge4.videotrimmer, not served by any registry here):
// its OnTrimVideoListener, told about a trim: it started, its GIF and range, its error, and the cancel. The
// build the app uses hands back the range with the result (getResult(Uri) in the published library). Only the
// methods the GIF maker screen (VideoTrimmerActivity) overrides are here.
package life.knowledge4.videotrimmer.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {
    /** Trimming started. */
    void onTrimStarted();

    /** The GIF written, with the range it holds (start and end in ms). */
    void getResult(Uri gifPath, long startTime, long endTime);

    /** Trimming failed, with the error's message. */
    void onError(String message);

    /** The user cancelled the trim. */
    void cancelAction();
}
