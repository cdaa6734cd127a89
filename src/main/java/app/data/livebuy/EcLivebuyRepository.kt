package app.data.livebuy

import app.api.linetv.LivebuyDbscApi as EcLivebuyApi
import livebuy.LivebuyRepository

/**
 * Adds no members, so LivebuyRepository must supply every body.
 */
class EcLivebuyRepository(private val ecApiClient: EcLivebuyApi) : LivebuyRepository
