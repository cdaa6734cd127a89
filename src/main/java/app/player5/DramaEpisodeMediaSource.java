package app.player5;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;

import api.model4.ApiEpisodeInfoEnvelope2;
import api.model4.ApiPartSourceInfo;
import api.model4.EpisodeWithPartInfo2;
import app.drama.api.DramaApi;
import app.drm.KeyService;
import drama.player.MetadataListener;
import media.Playable;
import origin.OriginStrategy;

/**
 * One episode of a drama as a playable: building its media source reads the episode's stream
 * info (online) from the drama API and plays its DASH stream, or its HLS stream when it has no
 * DASH one, with the app's User-Agent.
 */
@SuppressLint("UnsafeOptInUsageError")
public class DramaEpisodeMediaSource implements Playable {

    private final String dramaId;
    private final String dramaName;
    private final int episodeId;
    private final String episodeName;
    private final long position;
    private final String name;
    private final String userAgent;
    protected final DramaApi dramaApiClient;
    protected final KeyService drmApiClient;
    private MetadataListener listener;
    private OriginStrategy originStrategy;

    public DramaEpisodeMediaSource(
        String dramaId,
        String dramaName,
        int episodeId,
        String episodeName,
        long position,
        String name,
        String userAgent,
        DramaApi dramaApiClient,
        KeyService drmApiClient
    ) {
        this.dramaId = dramaId;
        this.dramaName = dramaName;
        this.episodeId = episodeId;
        this.episodeName = episodeName;
        this.position = position;
        this.name = name;
        this.userAgent = userAgent;
        this.dramaApiClient = dramaApiClient;
        this.drmApiClient = drmApiClient;
    }

    public String getDramaId() {
        return dramaId;
    }

    public String getDramaName() {
        return dramaName;
    }

    public int getEpisodeId() {
        return episodeId;
    }

    public String getEpisodeName() {
        return episodeName;
    }

    public long getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    /**
     * Told on the main thread, once the episode's stream info is read, of its orientation
     * ("FIELD_ORIENTATION").
     */
    public void setListener(MetadataListener listener) {
        this.listener = listener;
    }

    public void setOriginStrategy(OriginStrategy originStrategy) {
        this.originStrategy = originStrategy;
    }

    @Override
    public MediaSource createMediaSource() throws Exception {
        return createMediaSource2();
    }

    /**
     * Blocks on the stream request, so it runs off the main thread like {@link #createMediaSource()}.
     */
    public MediaSource createMediaSource2() {
        EpisodeWithPartInfo2 episode = dramaApiClient.getEpisodeStream(dramaId, episodeId, true, false)
            .blockingGet();
        ApiEpisodeInfoEnvelope2 partInfo = episode.getPartInfo();
        ApiPartSourceInfo sourceInfo = partInfo == null ? null : partInfo.getSourceInfo();
        MetadataListener metadataListener = listener;
        if (metadataListener != null) {
            Bundle metadata = new Bundle();
            metadata.putString("FIELD_ORIENTATION", sourceInfo == null ? null : sourceInfo.getOrientation());
            new Handler(Looper.getMainLooper()).post(() -> metadataListener.onMetadataReady(metadata));
        }
        MediaItem.Builder item = new MediaItem.Builder();
        if (sourceInfo != null && sourceInfo.getDash() != null && sourceInfo.getDash().getUrl() != null) {
            item.setUri(sourceInfo.getDash().getUrl()).setMimeType(MimeTypes.APPLICATION_MPD);
        } else if (sourceInfo != null && sourceInfo.getHls() != null && sourceInfo.getHls().getUrl() != null) {
            item.setUri(sourceInfo.getHls().getUrl()).setMimeType(MimeTypes.APPLICATION_M3U8);
        } else {
            throw new IllegalStateException("No stream for drama " + dramaId + " episode " + episodeId);
        }
        return new DefaultMediaSourceFactory(new DefaultHttpDataSource.Factory().setUserAgent(userAgent))
            .createMediaSource(item.build());
    }
}
