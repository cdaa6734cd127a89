/*
 * Retrofit GET endpoints for JSON resources, each returning an RxJava Single that emits one parsed
 * body or an error. Paths begin with a slash, so Retrofit resolves them from the host root of the
 * base URL and drops any path the base URL carries. Three responses come wrapped in
 * ApiDataResponse; the rest decode directly.
 */
package api.config

import api.model.Announcement
import api.model.City2
import api.model.FaqEnvelope
import api.model.TorreVanEnvelope
import api.model.Proclamation2
import api.model.PurchaseBackground
import api.model.Questionnaire

import app.api.model.ApiDataResponse

import retrofit2.http.GET

import io.reactivex.rxjava3.core.Single

interface ConfigApi {

    @GET("/questionnaire/android.json")
    fun getQuestionnaires(): Single<List<Questionnaire>>

    @GET("/announcement/android.json")
    fun getAnnouncements(): Single<List<Announcement>>

    @GET("/api/zipcode.json")
    fun getZipcodes(): Single<List<City2>>

    @GET("/question/v3/android.json")
    fun getQuestion(): Single<FaqEnvelope>

    @GET("/api/mission/v2/config.json")
    fun getMissionConfig(): Single<ApiDataResponse<TorreVanEnvelope>>

    @GET("/api/notification/android.json")
    fun getNotifications(): Single<ApiDataResponse<Proclamation2>>

    @GET("/purchase/purchaseBackgroundImages.json")
    fun getPurchaseBackgroundImages(): Single<ApiDataResponse<List<PurchaseBackground>>>
}
