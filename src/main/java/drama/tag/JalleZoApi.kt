/*
 * Three calls keyed by drama id, one also taking text and one a tag id, each emitting one
 * DramaTagsEnvelop.
 */
package drama.tag

import io.reactivex.rxjava3.core.Single
import com.welsavo.app.brivetec.entity.jallezo.DramaTagsEnvelop

interface JalleZoApi {

  fun getDramaTags(dramaId: String): Single<DramaTagsEnvelop>

  fun searchDramaTags(dramaId: String, text: String): Single<DramaTagsEnvelop>

  fun getDramaTagsByTagId(dramaId: String, tagId: Int): Single<DramaTagsEnvelop>

}
