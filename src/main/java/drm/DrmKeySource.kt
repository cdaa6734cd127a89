/*
 * Declares fetching a DRM key by authorization, key id and key type as an Rx Single.
 */
package drm

import io.reactivex.rxjava3.core.Single
import api.dinosaur.DinosaurKeeperResponse

interface DrmKeySource {
    fun fetchKey(
        authorization: String,
        keyId: String,
        keyType: String,
    ): Single<DinosaurKeeperResponse>
}
