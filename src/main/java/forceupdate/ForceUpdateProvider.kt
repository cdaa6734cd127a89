package forceupdate

import reactive.Single
import app.update.ApiForceUpdate

/**
 * Callers depend only on this interface; ForceUpdateRepository implements it.
 */
interface ForceUpdateProvider {
    fun fetchStatus(): Single<ApiForceUpdate>
}
