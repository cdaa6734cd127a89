/*
 * Implements the provider by returning the injected client's fetch result as is, with no caching,
 * mapping or error handling.
 */
package forceupdate

import io.reactivex.rxjava3.core.Single
import app.network.bodyfetch.BodyFetchApi
import app.update.ApiForceUpdate

class ForceUpdateRepository(private val forceUpdateApiClient: BodyFetchApi) : ForceUpdateProvider {

    override fun fetchStatus(): Single<ApiForceUpdate> {
        return forceUpdateApiClient.fetch()
    }
}
