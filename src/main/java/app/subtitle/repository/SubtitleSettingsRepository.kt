package app.subtitle.repository

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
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
     * @return [Single] that emits [Unit] when done
     */
    fun resetBackground(): Single<Unit>

    /**
     * Get a specific drama subtitle settings.
     *
     * @param dramaId the identifier of the drama whose subtitle you'd like to query
     * @return [Maybe] that emits the drama subtitle [DramaSubtitleSetting] entity
     */
    fun getDramaSubtitle(dramaId: String): Maybe<DramaSubtitleSetting>

    /**
     * Check if the subtitle background is enabled.
     *
     * @return [Single] that emits a boolean indicating whether the subtitle background is
     * enabled or not.
     */
    fun getBackgroundEnabled(): Single<Boolean>

    /**
     * Set the enable status of subtitle background.
     *
     * @param enable boolean flag indicating whether the subtitle background should be
     *               enabled or not.
     *
     * @return [Single] that emits [Unit] when done
     */
    fun setBackgroundEnabled(enable: Boolean): Single<Unit>

    /**
     * Clear all saved drama subtitle settings.
     *
     * @return [Single] that emits [Unit] when done
     */
    fun clearDramaSettings(): Single<Unit>

    /**
     * Saves drama subtitle settings.
     *
     * @param dramaId the identifier of the drama whose subtitle setting
     *                you'd like to save
     * @param primaryLocaleCode the locale code of the primary subtitle
     * @param secondaryLocaleCode the locale code of the secondary subtitle
     * @return [Single] that emits [Unit] when done
     */
    fun saveLocales(dramaId: String, primaryLocaleCode: String?, secondaryLocaleCode: String?): Single<Unit>

    /**
     * Set subtitle text size.
     *
     * @param size the subtitle text size
     * @return [Single] that emits [Unit] when done
     */
    fun setSubtitleSize(size: String): Single<Unit>

    /**
     * Get the current subtitle size.
     *
     * @return [Single] that emits the subtitle text size as a string
     */
    fun getSubtitleSize(): Single<String>

    /**
     * Reset the subtitle size to the default value.
     *
     * @return [Single] that emits [Unit] when done
     */
    fun resetSubtitleSize(): Single<Unit>
}
