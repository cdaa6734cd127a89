/*
 * Groups the content for the index into one record: feed sections, banners, quick items, watch
 * history, schedule, favorites and preferred dramas.
 */
package app.index

import app.drama3.DramaInfoCopy
import app.drama3.EpisodeCopy
import com.welsavo.app.brivetec.entity.fast.Fast
import com.welsavo.app.brivetec.entity.schedule.Schedule
import com.welsavo.app.brivetec.entity.quavonia.banner.QuavoNiaBanner
import drama.FeedItem
import drama.FeedSection

data class IndexData(
    val home: MutableList<FeedSection>,
    val quavoNiaHomepageBanner: List<QuavoNiaBanner>,
    val subBanner: SubBanner,
    val fasts: List<Fast>,
    val watchHistory: List<DramaInfoCopy>,
    val schedule: Schedule,
    val favorites: List<EpisodeCopy>,
    val preferredDramas: List<FeedItem>,
)
