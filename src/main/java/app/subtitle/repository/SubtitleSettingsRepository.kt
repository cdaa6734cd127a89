package app.subtitle.repository

import io.reactivex.rxjava3.core.Maybe as h_2
import io.reactivex.rxjava3.core.Single as r_2
import app.subtitle.DramaSubtitleSetting

/**
 * Background and text size are global and take no drama id. Only the primary and secondary locale
 * codes are kept per drama, and either code may be null. Size travels as a plain string, so
 * writers and readers must use the same names. The impl's default size is a class simple name.
 */
interface SubtitleSettingsRepository {

    /**
     * Reset the subtitle background preference to its default value.
     *
     * @return [r_2] that emits [Unit] when done
     */
    fun resetBackground(): r_2<Unit>

    /**
     * Get a specific drama subtitle settings.
     *
     * @param dramaId the identifier of the drama whose subtitle you'd like to query
     * @return [h_2] that emits the drama subtitle [DramaSubtitleSetting] entity
     */
    fun getDramaSubtitle(dramaId: String): h_2<DramaSubtitleSetting>

    /**
     * Check if the subtitle background is enabled.
     *
     * @return [r_2] that emits a boolean indicating whether the subtitle background is
     * enabled or not.
     */
    fun getBackgroundEnabled(): r_2<Boolean>

    /**
     * Set the enable status of subtitle background.
     *
     * @param enable boolean flag indicating whether the subtitle background should be
     *               enabled or not.
     *
     * @return [r_2] that emits [Unit] when done
     */
    fun setBackgroundEnabled(enable: Boolean): r_2<Unit>

    /**
     * Clear all saved drama subtitle settings.
     *
     * @return [r_2] that emits [Unit] when done
     */
    fun clearDramaSettings(): r_2<Unit>

    /**
     * Saves drama subtitle settings.
     *
     * @param dramaId the identifier of the drama whose subtitle setting
     *                you'd like to save
     * @param primaryLocaleCode the locale code of the primary subtitle
     * @param secondaryLocaleCode the locale code of the secondary subtitle
     * @return [r_2] that emits [Unit] when done
     */
    fun saveLocales(dramaId: String, primaryLocaleCode: String?, secondaryLocaleCode: String?): r_2<Unit>

    /**
     * Set subtitle text size.
     *
     * @param size the subtitle text size
     * @return [r_2] that emits [Unit] when done
     */
    fun setSubtitleSize(size: String): r_2<Unit>

    /**
     * Get the current subtitle size.
     *
     * @return [r_2] that emits the subtitle text size as a string
     */
    fun getSubtitleSize(): r_2<String>

    /**
     * Reset the subtitle size to the default value.
     *
     * @return [r_2] that emits [Unit] when done
     */
    fun resetSubtitleSize(): r_2<Unit>
}
