/*
 * Retrofit GET endpoint that returns the renewal eligibility used for subscription resumption.
 */
package app.subscription.api

import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import app.renewal.model.ApiRenewalEligibility

interface SubscriptionResumptionApi {

    @GET("/purchase/v2/subscription/resumption")
    fun fetchSubscriptionResumption(): Single<ApiRenewalEligibility>
}
