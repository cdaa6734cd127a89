package app.dao

import app.setting.DramaSubtitleSetting

interface DramaConfigDao {

    fun saveConfig(config: DramaSubtitleSetting)

    /**
     * The return type is non-null for any drama id.
     */
    fun getConfig(dramaId: String): DramaSubtitleSetting

    fun clear()
}
