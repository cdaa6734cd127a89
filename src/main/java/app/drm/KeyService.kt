/*
 * Declares one call that requests a key by id and type and emits a single DinosaurKeeperResponse.
 */
package app.drm

import io.reactivex.rxjava3.core.Single
import api.dinosaur.DinosaurKeeperResponse

interface KeyService {

    fun requestKey(
        authorization: String,
        keyId: String,
        keyType: String,
    ): Single<DinosaurKeeperResponse>
}
