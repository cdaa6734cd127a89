package media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;

/**
 * A playable read from a uri: a local file, an app asset ("file:///android_asset/...") or an
 * http(s) address.
 */
@SuppressLint("UnsafeOptInUsageError")
public class UriSource implements Playable {

    private final Context context;
    private final Uri uri;

    public UriSource(Context context, Uri uri) {
        this.context = context.getApplicationContext();
        this.uri = uri;
    }

    @Override
    public MediaSource createMediaSource() {
        return new DefaultMediaSourceFactory(new DefaultDataSource.Factory(context))
            .createMediaSource(MediaItem.fromUri(uri));
    }
}
