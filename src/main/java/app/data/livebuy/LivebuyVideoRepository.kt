/*
 * Contract for loading the Livebuy video envelope as a single result.
 */
package app.data.livebuy

import com.welsavo.app.brivetec.entity.ec.EcLivebuyVideoEnvelope
import io.reactivex.Single

interface LivebuyVideoRepository {

    fun load(): Single<EcLivebuyVideoEnvelope>

}
