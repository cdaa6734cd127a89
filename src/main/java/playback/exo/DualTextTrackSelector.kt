package playback.exo

import K2.n_2
import K2.x_2
import K2.z_2

import android.content.Context
import android.util.Log

import androidx.media3.common.a_2

import app.track.TrackGroupUtils

import f2.C_2
import f2.F_2

/**
 * 是一個為了解決多字幕軌道問題所建造的類別。
 * 在預設的軌道選擇之外，把第二條字幕軌道分配給尚未被使用的文字 Renderer。
 */
class DualTextTrackSelector(context: Context) : n_2(context) {

    private val logTag = "DualTextTrackSelector"

    private var tracks: F_2? = null

    var secondaryTrack: SelectedTrack? = null
        private set

    override fun X(
        mappedTrackInfo: z_2.a_2,
        rendererFormatSupports: Array<Array<IntArray>>,
        rendererMixedMimeTypeAdaptationSupports: IntArray,
        params: n_2.e_2,
    ): Array<x_2.a_2?> {
        // The default selection is always computed first; the secondary track is only layered on
        // top of it.
        val result = super.X(
            mappedTrackInfo,
            rendererFormatSupports,
            rendererMixedMimeTypeAdaptationSupports,
            params,
        )

        // handles secondary text track
        return try {
            selectTracksWithSecondary(
                mappedTrackInfo,
                rendererFormatSupports,
                rendererMixedMimeTypeAdaptationSupports,
                params,
                result,
            )
        } catch (te: Exception) {
            // Any failure while adding the secondary track falls back to the default selections,
            // so primary selection is never lost.
            Log.e(logTag, "Handles secondary text track occur unexpected error", te)
            result
        }
    }

    /**
     * It will check whether the secondary track groups is conflict with other tracks
     * in the first place to see if the assignment is done to the first.
     *
     * If there is no conflict, it's safe to make the assignment to a text renderer
     * that's not in any assignment. Of course, there might not be any one to
     * put in.
     */
    private fun selectTracksWithSecondary(
        mappedTrackInfo: z_2.a_2,
        @Suppress("unused") rendererFormatSupports: Array<Array<IntArray>>,
        @Suppress("unused") rendererMixedMimeTypeAdaptationSupports: IntArray,
        @Suppress("unused") params: n_2.e_2,
        defaultSelections: Array<x_2.a_2?>,
    ): Array<x_2.a_2?> {
        // Works on a copy so the default array stays untouched for the fallback path.
        val selections: Array<x_2.a_2?> = defaultSelections.copyOf()

        if (secondaryTrack != null) {
            selections.forEach { assign ->
                if (assign?.a?.c == 3) {
                    // track conflict!?
                    if (TrackGroupUtils.isSameGroup(assign.a, secondaryTrack!!.trackGroup)) {
                        Log.i(logTag, "Warning: Subtitle track conflict detected between primary and secondary tracks")
                        // The secondary track is dropped for good, not just for this pass; a later
                        // trySetSecondaryTrack call is needed to restore it.
                        secondaryTrack = null
                    }
                }
            }
        }

        // Stays -1 when every type-3 renderer already has a selection, or when there is none.
        var renderingIndex = -1
        val renderCount = mappedTrackInfo.d()
        for (i in 0 until renderCount) {
            val renderType = mappedTrackInfo.e(i)
            if (renderType != 3) continue

            if (selections[i] == null) {
                renderingIndex = i
                break
            }
        }

        // Without a free renderer nothing is assigned, and renderIndex keeps its previous value.
        if (secondaryTrack != null && renderingIndex != -1) {
            selections[renderingIndex] = x_2.a_2(secondaryTrack!!.trackGroup, secondaryTrack!!.trackIndex)

            val group = secondaryTrack!!.trackGroup.a(secondaryTrack!!.trackIndex)
            Log.i(logTag, "Assigns track ${group.a} to render $renderingIndex ")

            // Recording the index makes isRendering true.
            secondaryTrack?.renderIndex = renderingIndex
        }

        return selections
    }

    /**
     * After this, trySetSecondaryTrack does nothing until setTracks is called again.
     */
    fun reset() {
        tracks = null
        secondaryTrack = null
    }

    /**
     * 只有在目前的軌道中存在主要字幕軌道，且它與指定的軌道不同時，
     * 才會設定第二字幕軌道並重新進行軌道選擇。
     */
    fun trySetSecondaryTrack(trackGroup: C_2, index: Int) {
        // Does nothing until setTracks has been called.
        val primary = tracks ?: return
        val primaryTextGroup = TrackGroupUtils.findGroup(primary, 3)
        if (primaryTextGroup != null && !TrackGroupUtils.isSameGroup(primaryTextGroup, trackGroup)) {
            secondaryTrack = SelectedTrack(trackGroup, index)

            f()
        }
    }

    fun setTracks(tracks: F_2) {
        this.tracks = tracks
    }

    class SelectedTrack(
        val trackGroup: C_2,
        val trackIndex: Int,
    ) {
        private val id: String = trackGroup.b

        private val format: a_2 = trackGroup.a(trackIndex)
        /**
         * -1 means not yet assigned to a renderer.
         */
        var renderIndex = -1

        val isRendering: Boolean
            get() = renderIndex != -1
    }

}
