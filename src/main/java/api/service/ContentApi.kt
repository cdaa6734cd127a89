/*
 * Contract for loading one content item by id, or the full list, as RxJava3 Singles.
 */
package api.service

import api.fast.ApiFast
import api.fast.ApiFastInfo
import io.reactivex.rxjava3.core.Single

interface ContentApi {

    fun fetchContentById(fastId: Int): Single<ApiFastInfo>

    fun fetchContentList(): Single<List<ApiFast>>
}
