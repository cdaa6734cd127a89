/*
 * Contract for requesting ApiZentaRelDevice lists from instance, device and drama identifiers,
 * delivered as one RxJava Single result.
 */
package app.news.repository

import io.reactivex.rxjava3.core.Single
import playback2.ApiZentaRelDevice

interface NewsRepository {
    fun fetchNews(
            instanceId: String, deviceName: String, dramaName: String, dramaId: String
    ): Single<List<ApiZentaRelDevice>>
}
