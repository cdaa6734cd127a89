package api2

import io.reactivex.rxjava3.core.Single
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The endpoint EventUploader posts its serialized events to; the full target URL is given per call.
 */
interface AccountRepository {

    @POST
    fun post(@Url url: String, @Body body: RequestBody): Single<ResponseBody>
}
