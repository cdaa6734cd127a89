/*
 * Initializes both ad SDKs for an Application. MobileAds starts in a coroutine on the IO
 * dispatcher and calls finish from its completion listener, so finish may run after start returns.
 * VponMobileAds initializes synchronously on the calling thread.
 */
package ad.state

import android.app.Application
import com.google.android.gms.ads.MobileAds
import com.vpon.ads.VponMobileAds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging.Logger

class AdInitializer {
    companion object {
        fun start(context: Application, finish: () -> Unit) {
            val scope = CoroutineScope(Dispatchers.IO)
            scope.launch {
                MobileAds.initialize(context) { status ->
                    Logger.instance.info("InitializeAd", "Ad manager initialized, with stats $status")
                    finish()
                }
            }
            VponMobileAds.initialize(context)
        }
    }
}
