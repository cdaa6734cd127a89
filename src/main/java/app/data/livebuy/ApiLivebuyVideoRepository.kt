/*
 * Loads one fixed campaign from the Livebuy API and maps the API model into the entity envelope on
 * success.
 */
package app.data.livebuy

import app.api.linetv.LivebuyDbscApi
import app.model.livebuy.ApiEcLivebuyVideoEnvelope
import com.welsavo.app.brivetec.entity.ec.EcLivebuyVideoEnvelope
import io.reactivex.Single

class ApiLivebuyVideoRepository(
    private val ecLivebuyApiApiClient: LivebuyDbscApi
) : LivebuyVideoRepository {

    override fun load(): Single<EcLivebuyVideoEnvelope> {
        return ecLivebuyApiApiClient.fetchCampaign("UkFGaHZBOThEamxYZXRzcCszUk5HUT09")
            .map { it.toEnvelope() }
    }

    /**
     * A null lastLiveTime becomes an empty string, so the entity never holds null; videoIds are
     * passed through as they are.
     */
    private fun ApiEcLivebuyVideoEnvelope.toEnvelope(): EcLivebuyVideoEnvelope {
        return EcLivebuyVideoEnvelope(
            lastLiveTime = this.lastLiveTime ?: "",
            videoIds = this.videoIds
        )
    }

}
