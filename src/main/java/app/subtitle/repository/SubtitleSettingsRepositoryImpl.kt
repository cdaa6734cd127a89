package app.subtitle.repository

import io.reactivex.rxjava3.core.Maybe as h_2
import io.reactivex.rxjava3.core.Single as r_2
import com.welsavo.app.brivetec.database.BriveTecDatabase
import app.subtitle.DramaSubtitleSetting
import app.settings.preference.Preferences
import app.settings.SubtitleSetting
import io.reactivex.rxjava3.schedulers.Schedulers as a_2

/**
 * The background flag and the subtitle size live in preferences under fixed keys. Per-drama
 * locales live in the database.
 */
class SubtitleSettingsRepositoryImpl(
    private val db: BriveTecDatabase,
    private val preference: Preferences
) : SubtitleSettingsRepository {

    override fun resetBackground(): r_2<Unit> {
        return r_2
            .fromCallable { removeBackground() }
            .subscribeOn(a_2.io())
    }

    override fun getDramaSubtitle(dramaId: String): h_2<DramaSubtitleSetting> {
        return h_2
            .fromCallable { findDramaSubtitle(dramaId) }
            .subscribeOn(a_2.io())
    }

    override fun getBackgroundEnabled(): r_2<Boolean> {
        return r_2
            .fromCallable { readBackground() }
            .subscribeOn(a_2.io())
    }

    override fun setBackgroundEnabled(enable: Boolean): r_2<Unit> {
        return r_2
            .fromCallable { putBackground(enable) }
            .subscribeOn(a_2.io())
    }

    override fun clearDramaSettings(): r_2<Unit> {
        return r_2
            .fromCallable { clearDatabase() }
            .subscribeOn(a_2.io())
    }

    override fun saveLocales(
        dramaId: String,
        primaryLocaleCode: String?,
        secondaryLocaleCode: String?
    ): r_2<Unit> {
        return r_2
            .fromCallable { insertDramaSettings(dramaId, primaryLocaleCode, secondaryLocaleCode) }
            .subscribeOn(a_2.io())
    }

    override fun setSubtitleSize(size: String): r_2<Unit> {
        return r_2
            .fromCallable { putSubtitleSize(size) }
            .subscribeOn(a_2.io())
    }

    override fun getSubtitleSize(): r_2<String> {
        return r_2
            .fromCallable { readSubtitleSize() }
            .subscribeOn(a_2.io())
    }

    override fun resetSubtitleSize(): r_2<Unit> {
        return r_2
            .fromCallable { removeSubtitleSize() }
            .subscribeOn(a_2.io())
    }

    private fun putSubtitleSize(size: String) {
        preference.put("subtitle_size", size)
    }

    /**
     * Deletes every stored row through the DAO used for per-drama lookup and insert, so no single
     * drama is targeted.
     */
    private fun clearDatabase() {
        db.downloadDao.clear()
    }

    /**
     * Removing the key rather than writing a value makes readBackground fall back to true.
     */
    private fun removeBackground() {
        preference.remove("subtitle_background")
    }

    /**
     * Removing the key makes readSubtitleSize fall back to the Default size name.
     */
    private fun removeSubtitleSize() {
        preference.remove("subtitle_size")
    }

    /**
     * An unset background counts as enabled.
     */
    private fun readBackground(): Boolean {
        return preference.getBoolean(
            "subtitle_background",
            true
        )
    }

    /**
     * The result is nullable, because the DAO may find no setting for this drama id.
     */
    private fun findDramaSubtitle(dramaId: String): DramaSubtitleSetting? {
        return db.downloadDao.getConfig(dramaId)
    }

    private fun readSubtitleSize(): String {
        // The default size is stored by its class name
        return preference.getString(
            "subtitle_size",
            SubtitleSetting.Size.Default.javaClass.simpleName
        )
    }

    private fun insertDramaSettings(
        dramaId: String,
        primaryLocaleCode: String?,
        secondaryLocaleCode: String?
    ) {
        // Either locale code may be null and is stored as given.
        val entity = DramaSubtitleSetting().apply {
            setDramaId(dramaId)
            setPrimaryLocaleCode(primaryLocaleCode)
            setSecondaryLocaleCode(secondaryLocaleCode)
        }

        db.downloadDao.saveConfig(entity)
    }

    /**
     * The key must match readBackground and removeBackground.
     */
    private fun putBackground(enabled: Boolean) {
        preference.put("subtitle_background", enabled)
    }
}
