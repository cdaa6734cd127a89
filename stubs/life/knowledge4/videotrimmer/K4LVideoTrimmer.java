// Stand-in for the K4L video trimmer library (life.knowledge4.videotrimmer, not served by any registry here):
// a plain trimmer view. It plays the video, can show its information, and has a Save and a Cancel button.
// Saving tells the trim listener that trimming started, writes a placeholder GIF (one solid-colour pixel: no
// frames of the video, no watermark) at the path it was given and hands back that path with the range it
// holds (from the start to the max duration); cancelling calls the listener's cancel. Only the members the GIF
// maker screen (VideoTrimmerActivity) calls are here.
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

import life.knowledge4.videotrimmer.a.b_2;
import life.knowledge4.videotrimmer.a.e;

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
    private b_2 trimListener;
    private e videoListener;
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
                videoListener.b("Can't play the video (" + what + ", " + extra + ")");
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
                trimListener.g();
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

    public void setOnTrimVideoListener(b_2 listener) {
        trimListener = listener;
    }

    public void setOnK4LVideoListener(e listener) {
        videoListener = listener;
    }

    public void setVideoURI(Uri uri) {
        videoUri = uri;
        videoView.setVideoURI(uri);
        videoListener.h();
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
    public void a() {
        saveButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    /** Plays the video. */
    public void b() {
        videoView.start();
    }

    /** Pauses the video. */
    public void c() {
        videoView.pause();
    }

    /** Stops the video and lets go of its player. */
    public void d() {
        videoView.stopPlayback();
    }

    private void showInformation() {
        information.setText(videoUri + "  0 s - " + maxDuration + " s");
    }

    private void save() {
        trimListener.f();
        try (FileOutputStream out = new FileOutputStream(gifFilePath)) {
            out.write(PLACEHOLDER_GIF);
        } catch (IOException ex) {
            trimListener.c(ex.getMessage());
            return;
        }
        trimListener.a(Uri.parse(gifFilePath), 0, maxDuration * 1000L);
    }
}
