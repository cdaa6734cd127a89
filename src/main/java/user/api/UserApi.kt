/*
 * Retrofit declaration of a single PUT call whose body is read as a status response.
 */
package user.api

import app.api.model2.ApiSimpleStatusResponse
import retrofit2.http.PUT
import io.reactivex.rxjava3.core.Single

interface UserApi {

    @PUT("/user/user")
    fun getUser(): Single<ApiSimpleStatusResponse>

}
