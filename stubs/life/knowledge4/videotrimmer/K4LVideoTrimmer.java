// Stand-in for the K4L video trimmer library (life.knowledge4.videotrimmer, not served by any registry here):
// a plain trimmer view. It plays the video, can show its information, and has a Save and a Cancel button.
// Saving tells the trim listener that trimming started, writes a placeholder GIF (one solid-colour pixel: no
// frames of the video, no watermark) at the path it was given and hands back that path with the range it
// holds (from the start to the max duration); cancelling calls the listener's cancel. Only the members the GIF
// maker screen (VideoTrimmerActivity) calls are here. play, pause and stopPlayback (called on the screen's
// resume, pause and destroy) are not in the published library, so their names there are not known: they are
// named by what this stand-in does.
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.FileOutputStream;
import java.io.IOException;

import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

public class K4LVideoTrimmer extends LinearLayout {
    // GIF89a, 1x1, a two-colour table (black, white), one image of colour 0
    private static final byte[] PLACEHOLDER_GIF = {
        'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0,
        0, 0, 0, (byte) 0xff, (byte) 0xff, (byte) 0xff,
        ',', 0, 0, 0, 0, 1, 0, 1, 0, 0,
        2, 2, 0x44, 1, 0,
        ';'
    };

    private final VideoView videoView;
    private final TextView information;
    private final Button saveButton;
    private final Button cancelButton;
    private OnTrimVideoListener trimListener;
    private OnK4LVideoListener videoListener;
    private Uri videoUri;
    private int maxDuration;
    private String watermarkFileName;
    private String gifFilePath;

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        videoView = new VideoView(context);
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                videoListener.onVideoError("Can't play the video (" + what + ", " + extra + ")");
                return true;
            }
        });
        information = new TextView(context);
        information.setVisibility(GONE);
        addView(information);
        saveButton = new Button(context);
        saveButton.setText("Save");
        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        addView(saveButton);
        cancelButton = new Button(context);
        cancelButton.setText("Cancel");
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                trimListener.cancelAction();
            }
        });
        addView(cancelButton);
        // last, so the video takes the room left under the controls
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The longest range, in seconds. */
    public void setMaxDuration(int seconds) {
        maxDuration = seconds;
        showInformation();
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        trimListener = listener;
    }

    public void setOnK4LVideoListener(OnK4LVideoListener listener) {
        videoListener = listener;
    }

    public void setVideoURI(Uri uri) {
        videoUri = uri;
        videoView.setVideoURI(uri);
        videoListener.onVideoPrepared();
        showInformation();
    }

    public void setWatermarkFileName(String fileName) {
        watermarkFileName = fileName;
    }

    public void setGifFilePath(String path) {
        gifFilePath = path;
    }

    public void setVideoInformationVisibility(boolean visible) {
        information.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Closes the trimmer: its buttons take no more taps. */
    public void destroy() {
        saveButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    /** Plays the video. */
    public void play() {
        videoView.start();
    }

    /** Pauses the video. */
    public void pause() {
        videoView.pause();
    }

    /** Stops the video and lets go of its player. */
    public void stopPlayback() {
        videoView.stopPlayback();
    }

    private void showInformation() {
        information.setText(videoUri + "  0 s - " + maxDuration + " s");
    }

    private void save() {
        trimListener.onTrimStarted();
        try (FileOutputStream out = new FileOutputStream(gifFilePath)) {
            out.write(PLACEHOLDER_GIF);
        } catch (IOException ex) {
            trimListener.onError(ex.getMessage());
            return;
        }
        trimListener.getResult(Uri.parse(gifFilePath), 0, maxDuration * 1000L);
    }
}
