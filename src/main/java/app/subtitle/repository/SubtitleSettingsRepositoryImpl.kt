/*
 * Implements the subtitle settings repository by wrapping each operation in a lazy RxJava Single
 * or Maybe that runs on the io scheduler once subscribed. Per-drama locale choices go through the
 * database's downloadDao. Background and size values are kept in Preferences under the keys
 * subtitle_background and subtitle_size, which the put, read and remove helpers share.
 */
package app.subtitle.repository

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import com.welsavo.app.brivetec.database.BriveTecDatabase
import app.subtitle.DramaSubtitleSetting
import app.settings.preference.Preferences
import app.settings.SubtitleSetting
import io.reactivex.rxjava3.schedulers.Schedulers

class SubtitleSettingsRepositoryImpl(
    private val db: BriveTecDatabase,
    private val preference: Preferences
) : SubtitleSettingsRepository {

    /**
     * Nothing is removed until something subscribes; the returned Single only describes the work.
     */
    override fun resetBackground(): Single<Unit> {
        return Single
            .fromCallable { removeBackground() }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Maybe.fromCallable completes empty, not with an error, when the dao returns null for a drama
     * with no saved config.
     */
    override fun getDramaSubtitle(dramaId: String): Maybe<DramaSubtitleSetting> {
        return Maybe
            .fromCallable { findDramaSubtitle(dramaId) }
            .subscribeOn(Schedulers.io())
    }

    override fun getBackgroundEnabled(): Single<Boolean> {
        return Single
            .fromCallable { readBackground() }
            .subscribeOn(Schedulers.io())
    }

    override fun setBackgroundEnabled(enable: Boolean): Single<Unit> {
        return Single
            .fromCallable { putBackground(enable) }
            .subscribeOn(Schedulers.io())
    }

    override fun clearDramaSettings(): Single<Unit> {
        return Single
            .fromCallable { clearDatabase() }
            .subscribeOn(Schedulers.io())
    }

    override fun saveLocales(
        dramaId: String,
        primaryLocaleCode: String?,
        secondaryLocaleCode: String?
    ): Single<Unit> {
        return Single
            .fromCallable { insertDramaSettings(dramaId, primaryLocaleCode, secondaryLocaleCode) }
            .subscribeOn(Schedulers.io())
    }

    override fun setSubtitleSize(size: String): Single<Unit> {
        return Single
            .fromCallable { putSubtitleSize(size) }
            .subscribeOn(Schedulers.io())
    }

    override fun getSubtitleSize(): Single<String> {
        return Single
            .fromCallable { readSubtitleSize() }
            .subscribeOn(Schedulers.io())
    }

    override fun resetSubtitleSize(): Single<Unit> {
        return Single
            .fromCallable { removeSubtitleSize() }
            .subscribeOn(Schedulers.io())
    }

    private fun putSubtitleSize(size: String) {
        preference.put("subtitle_size", size)
    }

    /**
     * clearDramaSettings relies on this dao-wide clear and leaves the size and background
     * preferences untouched.
     */
    private fun clearDatabase() {
        db.downloadDao.clear()
    }

    private fun removeBackground() {
        preference.remove("subtitle_background")
    }

    private fun removeSubtitleSize() {
        preference.remove("subtitle_size")
    }

    /**
     * With no stored value the background counts as enabled, so after resetBackground this reads
     * true.
     */
    private fun readBackground(): Boolean {
        return preference.getBoolean(
            "subtitle_background",
            true
        )
    }

    private fun findDramaSubtitle(dramaId: String): DramaSubtitleSetting? {
        return db.downloadDao.getConfig(dramaId)
    }

    /**
     * After resetSubtitleSize removes the key, this falls back to the simple class name of
     * SubtitleSetting.Size.Default, so callers get that name string.
     */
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
        // Null locale codes pass through unchanged, so a drama can be saved with no primary or
        // secondary subtitle.
        val entity = DramaSubtitleSetting().apply {
            setDramaId(dramaId)
            setPrimaryLocaleCode(primaryLocaleCode)
            setSecondaryLocaleCode(secondaryLocaleCode)
        }

        db.downloadDao.saveConfig(entity)
    }

    private fun putBackground(enabled: Boolean) {
        preference.put("subtitle_background", enabled)
    }
}
