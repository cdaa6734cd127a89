package api.drama

import api.dinosaur.DinosaurKeeperResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import keys.ApiBodyFetchDinosaurKeeper
import io.reactivex.rxjava3.core.Single

interface DramaApi {
    /**
     * Caller supplies the full Authorization header value; ApiBodyFetchDinosaurKeeper is sent as the JSON request
     * body.
     */
    @POST("/dramas/dinosaurKeeper")
    fun postDinosaurKeeper(@Header("Authorization") authorization: String, @Body body: ApiBodyFetchDinosaurKeeper): Single<DinosaurKeeperResponse>
}
