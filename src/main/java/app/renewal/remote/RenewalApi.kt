/*
 * Declares one remote call returning renewal eligibility as an RxJava Single.
 */
package app.renewal.remote

import io.reactivex.rxjava3.core.Single
import app.renewal.model.ApiRenewalEligibility

/**
 * 續訂相關遠端 API 介面
 */
interface RenewalApi {
    fun fetchRenewalEligibility(): Single<ApiRenewalEligibility>
}
