/*
 * Declares one fetch of force-update data as an asynchronous Single.
 */
package app.network.bodyfetch

import app.update.ApiForceUpdate
import io.reactivex.rxjava3.core.Single

interface BodyFetchApi {
  fun fetch(): Single<ApiForceUpdate>
}
