/*
 * Declares Retrofit calls for a user's favorite dramas: a paged list fetched by start offset, a
 * check for one drama, a save sent as a request body with PUT, and a removal with DELETE. Each
 * call returns an RxJava Single that emits one response.
 */
package app.api.favorite

import io.reactivex.rxjava3.core.Single
import app.api.model.ApiPageableData
import app.api.model2.ApiSimpleStatusResponse
import app.favorite.api.ApiBodySaveFavorite
import favorite.model.CheckFavoriteEnvelope
import favorite.model.FavoriteEntry
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface FavoriteDramaApi {

    /**
     * The start offset goes out as a query parameter, and the reply is wrapped in ApiPageableData.
     */
    @GET("/user/favoriteDrama")
    fun getFavoriteDramas(@Query("start") start: Int): Single<ApiPageableData<FavoriteEntry>>

    @GET("/dramas/{dramaId}/favoriteDrama")
    fun getFavoriteDrama(@Path("dramaId") dramaId: String): Single<CheckFavoriteEnvelope>

    @PUT("/user/favoriteDrama")
    fun updateFavoriteDrama(@Body body: ApiBodySaveFavorite): Single<ApiSimpleStatusResponse>

    /**
     * Unlike the save call, removal names the drama only through the dramaId query parameter.
     */
    @DELETE("/user/favoriteDrama")
    fun removeFavoriteDrama(@Query("dramaId") dramaId: String): Single<ApiSimpleStatusResponse>
}
