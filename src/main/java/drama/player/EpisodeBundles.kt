package drama.player

import android.os.Bundle
import api.model4.EpisodeWithPartInfo2

/**
 * The metadata bundle of an episode, under the keys its listeners read ("FIELD_ORIENTATION", as
 * DramaEpisodeMediaSource gives it).
 */
object EpisodeBundles {

    /** From the episode's stream info. */
    fun buildPartBundle(episode: EpisodeWithPartInfo2): Bundle {
        val partInfo = episode.partInfo
        return Bundle().apply {
            putString("FIELD_ORIENTATION", partInfo.sourceInfo?.orientation)
            putBoolean("FIELD_SUBTITLE_ALWAYS_ON", partInfo.sourceInfo?.isSubtitleAlwaysOn ?: false)
            putString("FIELD_DRAMA_NAME", partInfo.dramaInfo?.name)
            putString("FIELD_EPISODE_NAME", partInfo.epsInfo?.episodeName)
        }
    }

    /** From what a download stored of the episode, when its stream info can't be read. */
    fun buildBundle(isSubtitleAlwaysOn: Boolean, dramaName: String, episodeName: String): Bundle =
        Bundle().apply {
            putBoolean("FIELD_SUBTITLE_ALWAYS_ON", isSubtitleAlwaysOn)
            putString("FIELD_DRAMA_NAME", dramaName)
            putString("FIELD_EPISODE_NAME", episodeName)
        }
}
