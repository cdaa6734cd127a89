/*
 * Implements the key source by passing all three arguments unchanged to KeyService.requestKey and
 * returning its Single directly.
 */
package drm

import app.drm.KeyService
import io.reactivex.rxjava3.core.Single
import api.dinosaur.DinosaurKeeperResponse

class DrmKeySourceImpl(
    private val drmApiClient: KeyService,
) : DrmKeySource {
    override fun fetchKey(
        authorization: String,
        keyId: String,
        keyType: String,
    ): Single<DinosaurKeeperResponse> {
        return drmApiClient.requestKey(authorization, keyId, keyType)
    }
}
