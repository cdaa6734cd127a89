/*
 * Extends the default Media3 renderer factory so it can add one extra text renderer and replace
 * the video renderers. buildTextRenderers keeps the default text renderers. When setAudioOutput
 * has stored a TextOutput, it also appends a TextRenderer that delivers to that output on the main
 * looper. The stored output only matters if it is set before the renderers are built.
 * buildVideoRenderers either adds a single MonitoringRenderer or falls back to the parent's video
 * renderers, depending on asyncCodec.
 */
package playback.exo

import androidx.media3.exoplayer.text.TextOutput
import androidx.media3.exoplayer.text.TextRenderer

import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.Renderer

import app.video.MonitoringRenderer

import androidx.media3.exoplayer.DefaultRenderersFactory

class CustomRenderersFactory protected constructor(context: Context) : DefaultRenderersFactory(context) {

    private var asyncCodec: Boolean = false
    /**
     * The TextOutput set through setAudioOutput; while it is null, buildTextRenderers adds nothing
     * beyond the defaults.
     */
    private var outputListener: TextOutput? = null

    override fun buildTextRenderers(
        context: Context,
        output: TextOutput,
        outputLooper: Looper,
        extensionRendererMode: Int,
        out: ArrayList<Renderer>
    ) {
        // The default renderers go in first, so the extra TextRenderer always comes after them in
        // out.
        super.buildTextRenderers(context, output, outputLooper, extensionRendererMode, out)

        outputListener?.let {
            out += TextRenderer(it, Looper.getMainLooper())
        }
    }

    override fun buildVideoRenderers(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        eventHandler: Handler,
        eventListener: androidx.media3.exoplayer.video.VideoRendererEventListener,
        allowedVideoJoiningTimeMs: Long,
        out: ArrayList<Renderer>
    ) {
        if (asyncCodec) {
            val codecAdapterFactory = getCodecAdapterFactory()
            // In this branch the parent's video renderers are never added and
            // extensionRendererMode is ignored. The MonitoringRenderer gets the codec adapter
            // factory from this factory and a last argument of 50.
            val renderer = MonitoringRenderer(context, codecAdapterFactory, mediaCodecSelector, enableDecoderFallback, eventHandler, eventListener, allowedVideoJoiningTimeMs, 50)
            out += renderer
        } else {
            super.buildVideoRenderers(context, extensionRendererMode, mediaCodecSelector, enableDecoderFallback, eventHandler, eventListener, allowedVideoJoiningTimeMs, out)
        }
    }


    /**
     * Despite its name, this stores the TextOutput that buildTextRenderers later attaches to its
     * extra text renderer.
     */
    fun setAudioOutput(outputListener: TextOutput) {
        this.outputListener = outputListener
    }
}
