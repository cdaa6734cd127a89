package playback.exo

import J2.h_2
import J2.i_2

import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.media3.exoplayer.mediacodec.l_2
import androidx.media3.exoplayer.r0_2

import app.video.MonitoringRenderer

import p2.p_2

class CustomRenderersFactory protected constructor() : p_2(null) {

    private var asyncCodec: Boolean = false
    private var outputListener: h_2? = null

    override fun h(
        context: Context,
        output: h_2,
        outputLooper: Looper,
        extensionRendererMode: Int,
        out: ArrayList<r0_2>
    ) {
        // The renderers from super come first; the extra one is appended after them.
        super.h(context, output, outputLooper, extensionRendererMode, out)

        // Only takes effect if setAudioOutput was called before h runs.
        outputListener?.let {
            // This renderer reports to the main looper, not to outputLooper.
            out += i_2(it, Looper.getMainLooper())
        }
    }

    override fun i(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: l_2,
        enableDecoderFallback: Boolean,
        eventHandler: Handler,
        eventListener: androidx.media3.exoplayer.video.i_2,
        allowedVideoJoiningTimeMs: Long,
        out: ArrayList<r0_2>
    ) {
        // When asyncCodec is set, MonitoringRenderer replaces what super.i would add, so only one
        // of the two paths contributes renderers.
        if (asyncCodec) {
            val codecAdapterFactory = j()
            val renderer = MonitoringRenderer(context, codecAdapterFactory, mediaCodecSelector, enableDecoderFallback, eventHandler, eventListener, allowedVideoJoiningTimeMs, 50)
            out += renderer
        } else {
            super.i(context, extensionRendererMode, mediaCodecSelector, enableDecoderFallback, eventHandler, eventListener, allowedVideoJoiningTimeMs, out)
        }
    }


    fun setAudioOutput(outputListener: h_2) {
        this.outputListener = outputListener
    }
}
