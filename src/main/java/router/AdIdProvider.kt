package router

import ad.tracking.AdvertisingIdHelper
import android.content.Context

/**
 * The advertising id the app last fetched and saved.
 */
class AdIdProvider(private val context: Context) : app.platform.AdIdProvider {
    override val adId: String
        get() = AdvertisingIdHelper.getSavedAdId(context)
}
