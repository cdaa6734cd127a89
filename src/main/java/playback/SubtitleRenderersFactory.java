package playback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;

import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.text.TextOutput;
import androidx.media3.exoplayer.text.TextRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * The default renderers plus one more text renderer for each added output, so subtitles reach
 * those outputs as well.
 */
@SuppressLint("UnsafeOptInUsageError")
public class SubtitleRenderersFactory extends DefaultRenderersFactory {
    private final List<TextOutput> textOutputs = new ArrayList<>();

    public SubtitleRenderersFactory(Context context) {
        super(context);
    }

    public void addTextOutput(TextOutput output) {
        textOutputs.add(output);
    }

    @Override
    protected void buildTextRenderers(
        Context context,
        TextOutput output,
        Looper outputLooper,
        int extensionRendererMode,
        ArrayList<Renderer> out
    ) {
        super.buildTextRenderers(context, output, outputLooper, extensionRendererMode, out);
        for (TextOutput textOutput : textOutputs) {
            out.add(new TextRenderer(textOutput, Looper.getMainLooper()));
        }
    }
}
