/*
 * Extends Media3 track selection so that a second text track can play on a spare text renderer.
 * Every selection pass runs the default selection first, then a secondary pass on a copy of the
 * result, and any exception in that pass falls back to the default result. Callers must supply the
 * current Tracks through setTracks before trySetSecondaryTrack can take effect. That call then
 * stores the chosen track and invalidates, which triggers a new selection pass. Track and renderer
 * type 3 is C.TRACK_TYPE_TEXT in Media3.
 */
package playback.exo

import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.MappingTrackSelector

import android.content.Context
import android.util.Log

import androidx.media3.common.Format

import app.track.TrackGroupUtils

import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks

/**
 * 是一個為了解決多字幕軌道問題所建造的類別。
 * 在預設的軌道選擇之外，把第二條字幕軌道分配給尚未被使用的文字 Renderer。
 */
class DualTextTrackSelector(context: Context) : DefaultTrackSelector(context) {

    private val logTag = "DualTextTrackSelector"

    /**
     * The last Tracks passed to setTracks. trySetSecondaryTrack does nothing while this is null,
     * and reset clears it.
     */
    private var tracks: Tracks? = null

    var secondaryTrack: SelectedTrack? = null
        private set

    override fun selectAllTracks(
        mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
        rendererFormatSupports: Array<Array<IntArray>>,
        rendererMixedMimeTypeAdaptationSupports: IntArray,
        params: DefaultTrackSelector.Parameters,
    ): Array<ExoTrackSelection.Definition?> {
        // The default selection is computed first and returned unchanged if the secondary pass
        // throws.
        val result = super.selectAllTracks(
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
        mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
        @Suppress("unused") rendererFormatSupports: Array<Array<IntArray>>,
        @Suppress("unused") rendererMixedMimeTypeAdaptationSupports: IntArray,
        @Suppress("unused") params: DefaultTrackSelector.Parameters,
        defaultSelections: Array<ExoTrackSelection.Definition?>,
    ): Array<ExoTrackSelection.Definition?> {
        // Working on a copy keeps result untouched, so the fallback in selectAllTracks is still
        // the pure default selection.
        val selections: Array<ExoTrackSelection.Definition?> = defaultSelections.copyOf()

        // If any selected text group is the same group as the secondary one, the secondary track
        // is dropped entirely rather than shown twice. Only a later trySetSecondaryTrack call
        // brings it back.
        if (secondaryTrack != null) {
            selections.forEach { assign ->
                if (assign?.group?.type == 3) {
                    // track conflict!?
                    if (TrackGroupUtils.isSameGroup(assign.group, secondaryTrack!!.trackGroup)) {
                        Log.i(logTag, "Warning: Subtitle track conflict detected between primary and secondary tracks")
                        secondaryTrack = null
                    }
                }
            }
        }

        // Picks the first text renderer that has no selection. For renderer types [2, 1, 3, 3]
        // with only index 3 unselected, renderingIndex becomes 3. It stays -1 when every text
        // renderer is already taken.
        var renderingIndex = -1
        val renderCount = mappedTrackInfo.rendererCount
        for (i in 0 until renderCount) {
            val renderType = mappedTrackInfo.getRendererType(i)
            if (renderType != 3) continue

            if (selections[i] == null) {
                renderingIndex = i
                break
            }
        }

        // With no free text renderer, the secondary track stays stored but unselected, and its
        // renderIndex keeps whatever value it had before.
        if (secondaryTrack != null && renderingIndex != -1) {
            selections[renderingIndex] = ExoTrackSelection.Definition(secondaryTrack!!.trackGroup, secondaryTrack!!.trackIndex)

            val group = secondaryTrack!!.trackGroup.getFormat(secondaryTrack!!.trackIndex)
            Log.i(logTag, "Assigns track ${group.id} to render $renderingIndex ")

            // Recording the renderer index makes isRendering true for callers.
            secondaryTrack?.renderIndex = renderingIndex
        }

        return selections
    }

    fun reset() {
        tracks = null
        secondaryTrack = null
    }

    /**
     * 只有在目前的軌道中存在主要字幕軌道，且它與指定的軌道不同時，
     * 才會設定第二字幕軌道並重新進行軌道選擇。
     */
    fun trySetSecondaryTrack(trackGroup: TrackGroup, index: Int) {
        val primary = tracks ?: return
        val primaryTextGroup = TrackGroupUtils.findGroup(primary, 3)
        if (primaryTextGroup != null && !TrackGroupUtils.isSameGroup(primaryTextGroup, trackGroup)) {
            secondaryTrack = SelectedTrack(trackGroup, index)

            // invalidate asks the player to run track selection again, which reaches
            // selectAllTracks with the newly stored track.
            invalidate()
        }
    }

    fun setTracks(tracks: Tracks) {
        this.tracks = tracks
    }

    /**
     * Holds the secondary choice. renderIndex stays -1 until a selection pass places the track on
     * a renderer.
     */
    class SelectedTrack(
        val trackGroup: TrackGroup,
        val trackIndex: Int,
    ) {
        private val id: String = trackGroup.id

        /**
         * getFormat is called during construction, so an index outside the group fails as soon as
         * the object is built.
         */
        private val format: Format = trackGroup.getFormat(trackIndex)
        var renderIndex = -1

        val isRendering: Boolean
            get() = renderIndex != -1
    }

}
