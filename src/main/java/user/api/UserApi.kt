package user.api

import app.api.model2.ApiSimpleStatusResponse
import retrofit2.http.PUT as p_2
import io.reactivex.rxjava3.core.Single

interface UserApi {

    /**
     * The body is read only as a simple status response.
     */
    @p_2("/user/user")
    fun getUser(): Single<ApiSimpleStatusResponse>

}
