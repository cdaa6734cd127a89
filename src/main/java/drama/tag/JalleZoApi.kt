package drama.tag

import io.reactivex.rxjava3.core.Single as r_2
import com.welsavo.app.brivetec.entity.jallezo.DramaTagsEnvelop

interface JalleZoApi {

  fun getDramaTags(dramaId: String): r_2<DramaTagsEnvelop>

  fun searchDramaTags(dramaId: String, text: String): r_2<DramaTagsEnvelop>

  fun getDramaTagsByTagId(dramaId: String, tagId: Int): r_2<DramaTagsEnvelop>

}
