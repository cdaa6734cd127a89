package app.data.livebuy

import app.api.ec.EcLivebuyApi

/**
 * Adds no members, so LivebuyRepository must supply every body.
 */
class EcLivebuyRepository(private val ecApiClient: EcLivebuyApi) : LivebuyRepository
