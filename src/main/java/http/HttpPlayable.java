package http;

import android.annotation.SuppressLint;
import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;

import media.Playable;

/**
 * A playable read from an http(s) address, with an optional name.
 */
@SuppressLint("UnsafeOptInUsageError")
public class HttpPlayable implements Playable {

    private final String link;
    private final String name;

    public HttpPlayable(String link) {
        this(link, null);
    }

    public HttpPlayable(String link, String name) {
        this.link = link;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Uri uri() {
        return Uri.parse(link);
    }

    @Override
    public MediaSource createMediaSource() {
        return new DefaultMediaSourceFactory(new DefaultHttpDataSource.Factory())
            .createMediaSource(MediaItem.fromUri(Uri.parse(link)));
    }
}
