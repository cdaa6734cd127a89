package app.dao

import app.subtitle.DramaSubtitleSetting

interface DramaConfigDao {

    fun saveConfig(config: DramaSubtitleSetting)

    /**
     * Returns null when no setting is stored for the drama id.
     */
    fun getConfig(dramaId: String): DramaSubtitleSetting?

    fun clear()
}
