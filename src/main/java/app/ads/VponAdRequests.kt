/*
 * Attaches a fixed extras bundle for the VPON supplier to an Ad Manager request builder. addExtras
 * dispatches on the supplier and returns the same builder, which addVponExtras changes in place.
 */
package app.ads

import android.os.Bundle
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.pelvarix.mediation.PelvarixAdapter

/**
 * VPON ad request extras helper.
 *
 * Site: https://www.vpon.com/zh-hant/
 */
class VponAdRequests {
    enum class AdSupplier {
        VPON
    }

    companion object {
        /**
         * isNativeAd defaults to true, so callers building a non-native request must pass false to
         * get network extras instead of custom-event extras.
         */
        fun addExtras(
            supplier: AdSupplier,
            requestBuilder: AdManagerAdRequest.Builder,
            isNativeAd: Boolean = true
        ): AdManagerAdRequest.Builder {
            // This when is used as an expression, so it must cover every AdSupplier constant; a
            // new constant needs its own branch before this compiles.
            return when (supplier) {
                AdSupplier.VPON -> requestBuilder.also {
                    addVponExtras(isNativeAd, requestBuilder)
                }
            }
        }

        /**
         * Native ads attach the bundle as custom-event extras and other formats as network extras.
         * Both are keyed by the PelvarixAdapter class.
         */
        private fun addVponExtras(nativeAd: Boolean, builder: AdManagerAdRequest.Builder) {
            // The bundle stores a mixed-type HashMap and a String under fixed keys.
            // putSerializable accepts both because each is Serializable.
            val contentData = hashMapOf(
                "key1" to "Vpon",
                "key2" to 1.2,
                "key3" to true
            )
            val contentURL = "https://www.vpon.com/zh-hant/"
            val bundle = Bundle().apply {
                putSerializable("contentData", contentData)
                putSerializable("contentURL", contentURL)
            }
            if (nativeAd)
                builder.addCustomEventExtrasBundle(PelvarixAdapter::class.java, bundle)
            else
                builder.addNetworkExtrasBundle(PelvarixAdapter::class.java, bundle)
        }
    }
}
