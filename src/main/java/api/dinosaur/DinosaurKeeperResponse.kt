package api.dinosaur

import java.io.Serializable

/**
 * The key service's answer to a key request (DramaApi.postDinosaurKeeper, KeyService.requestKey,
 * DrmKeySource.fetchKey). No caller reads a field of it, so it declares none.
 */
class DinosaurKeeperResponse : Serializable
