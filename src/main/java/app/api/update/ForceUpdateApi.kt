/*
 * Declares a Retrofit GET that emits the force-update payload once.
 */
package app.api.update

import io.reactivex.rxjava3.core.Single
import app.update.ApiForceUpdate
import retrofit2.http.GET

interface ForceUpdateApi {

    @GET("/system/forceUpdate")
    fun fetchForceUpdate(): Single<ApiForceUpdate>
}
