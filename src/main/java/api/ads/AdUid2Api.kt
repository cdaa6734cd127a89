/*
 * Retrofit endpoint that fetches a Uid2Envelope as an RxJava2 Single.
 */
package api.ads

import api.uid2.Uid2Envelope
import io.reactivex.Single
import retrofit2.http.GET

interface AdUid2Api {
    @GET("/api/v1/ad/uid2/")
    fun fetchUid2(): Single<Uid2Envelope>
}
