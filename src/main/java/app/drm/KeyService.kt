package app.drm

import Tk.r_2
import keeper.DinosaurKeeperResponse

/**
 * Callers depend on this interface rather than on the Retrofit-backed KeyDeliverClient.
 */
interface KeyService {

    fun requestKey(
        authorization: String,
        keyId: String,
        keyType: String,
    ): r_2<DinosaurKeeperResponse>
}
