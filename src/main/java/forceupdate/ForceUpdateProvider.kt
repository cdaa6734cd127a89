/*
 * Fetches the force-update status as a single asynchronous RxJava result.
 */
package forceupdate

import io.reactivex.rxjava3.core.Single
import app.update.ApiForceUpdate

interface ForceUpdateProvider {
    fun fetchStatus(): Single<ApiForceUpdate>
}
