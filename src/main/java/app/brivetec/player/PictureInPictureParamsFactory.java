/*
 * Returns a new, unconfigured Android PictureInPictureParams.Builder on every call.
 */
package app.brivetec.player;

import android.app.PictureInPictureParams;

public final class PictureInPictureParamsFactory {
    public static PictureInPictureParams.Builder newBuilder() {
        return new PictureInPictureParams.Builder();
    }
}
