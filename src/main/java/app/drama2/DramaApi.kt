package app.drama2

import io.reactivex.rxjava3.core.Single as r_2
import app.api.jallezo.ApiDramaTagsEnvelope

/**
 * All three calls return the same envelope type, giving callers one response shape.
 */
interface DramaApi {
    fun fetchDrama(dramaId: String): r_2<ApiDramaTagsEnvelope>
    fun postComment(dramaId: String, text: String): r_2<ApiDramaTagsEnvelope>
    fun addTag(dramaId: String, tagId: Int): r_2<ApiDramaTagsEnvelope>
}
