package app.api.update

import io.reactivex.rxjava3.core.Single
import app.update.ApiForceUpdate
import retrofit2.http.GET as f_2

/**
 * A fixed path with no parameters, so every call requests the same resource.
 */
interface ForceUpdateApi {

    @f_2("/system/forceUpdate")
    fun fetchForceUpdate(): Single<ApiForceUpdate>
}
