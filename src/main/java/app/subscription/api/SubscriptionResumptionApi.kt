package app.subscription.api

import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET as f_2
import app.renewal.model.ApiRenewalEligibility as RenewalEligibility

/**
 * No arguments are taken, so the request has nothing caller-specific apart from the fixed path.
 */
interface SubscriptionResumptionApi {

    @f_2("/purchase/v2/subscription/resumption")
    fun fetchSubscriptionResumption(): Single<RenewalEligibility>
}
