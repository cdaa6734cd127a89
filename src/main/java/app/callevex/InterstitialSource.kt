/*
 * Contract for fetching a single interstitial for a placement as a one-value reactive result.
 */
package app.callevex

import io.reactivex.rxjava3.core.Single
import com.welsavo.app.brivetec.entity.quavonia.QuavoNiaInterstitial

interface InterstitialSource {

    fun fetchInterstitial(
        placementId: String,
        userId: String?,
        dramaId: String?,
        areaId: Int?
    ): Single<QuavoNiaInterstitial>
}
