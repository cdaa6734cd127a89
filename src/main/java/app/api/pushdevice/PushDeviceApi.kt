/*
 * Retrofit endpoints that register this install's push device and later delete it by installation
 * ID, each emitting one simple success response through an RxJava 3 Single.
 */
package app.api.pushdevice

import app.api.model2.ApiSimpleSuccessResponse
import io.reactivex.rxjava3.core.Single
import push.ApiBodyRegisterPushDevice
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.PUT
import retrofit2.http.Path

interface PushDeviceApi {
    @PUT("/account/push-devices")
    fun registerPushDevice(@Body body: ApiBodyRegisterPushDevice): Single<ApiSimpleSuccessResponse>

    /**
     * The installation ID is placed into the URL path rather than sent as a body.
     */
    @DELETE("/account/push-devices/{installationId}")
    fun deletePushDevice(@Path("installationId") installationId: String): Single<ApiSimpleSuccessResponse>
}
