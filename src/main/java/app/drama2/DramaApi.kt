/*
 * Declares the drama calls; each returns an RxJava Single that emits one ApiDramaTagsEnvelope or
 * an error.
 */
package app.drama2

import io.reactivex.rxjava3.core.Single
import app.api.jallezo.ApiDramaTagsEnvelope

interface DramaApi {
    fun fetchDrama(dramaId: String): Single<ApiDramaTagsEnvelope>
    fun postComment(dramaId: String, text: String): Single<ApiDramaTagsEnvelope>
    fun addTag(dramaId: String, tagId: Int): Single<ApiDramaTagsEnvelope>
}
