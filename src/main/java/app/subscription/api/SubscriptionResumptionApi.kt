package app.subscription.api

import Tk.r_2
import hn.f_2
import renewal.RenewalEligibility

/**
 * No arguments are taken, so the request has nothing caller-specific apart from the fixed path.
 */
interface SubscriptionResumptionApi {

    @f_2("/purchase/v2/subscription/resumption")
    fun fetchSubscriptionResumption(): r_2<RenewalEligibility>
}
