/*
 * Livebuy repository backed by the API client, with no members of its own.
 */
package app.data.livebuy

import app.api.linetv.LivebuyDbscApi
import livebuy.LivebuyRepository

class EcLivebuyRepository(private val ecApiClient: LivebuyDbscApi) : LivebuyRepository
