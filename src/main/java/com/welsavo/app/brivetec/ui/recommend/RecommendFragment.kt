package com.welsavo.app.brivetec.ui.recommend

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.event2.ContentGroupImpression
import app.event2.OuterPlacementEvent
import app.event2.PlacementListEvent
import app.event2.WatchHistoryImpression
import app.support.CollectionUtils
import com.welsavo.app.brivetec.entity.fast.FastLiveProgram
import com.welsavo.app.brivetec.entity.fast.FastVodProgram
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import com.welsavo.widget.recyclerview.RCExtensionContainer
import holder.RecommendHolders

class RecommendFragment {
    /**
     * Reports impressions of home placements as they scroll into view, at most once per visible
     * stretch, and re-reports a placement after it leaves and comes back.
     */
    inner class RecommendScrollListener(
        private val manager: LinearLayoutManager,
        private val container: RCExtensionContainer
    ): RecyclerView.OnScrollListener() {
        /**
         * Runs on every scroll callback, so each pass must stay cheap and avoid posting duplicates
         * while a placement remains on screen.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // Outer positions are captured once here; the delayed pass below compares against
            // these values, not positions at the time it runs.
            val firstPosition = manager.l2()
            val lastPosition = manager.n2()

            for (i in 0 until adapter.g()) {
                if (1 == adapter.i(i) ||
                    21 == adapter.i(i) ||
                    10 == adapter.i(i)) {

                    val placement = adapter.getPlacement(i)
                    val eventName = placement.type
                    // Sort is refreshed on every scroll so it always equals the current adapter
                    // position, even after items shift.
                    placement.sort = i

                    // The range check is inclusive at both ends, so the first and last positions
                    // the manager reports both count as visible.
                    val isVisibility = i in firstPosition..lastPosition

                    if (isVisibility && !placement.isLoaded) {

                        var idList: List<String>? = null
                        var imageUrl: List<String>? = null

                        when (placement.type) {
                            "quavoNiaHomepageBanner" -> Unit

                            "schedule" -> {
                                val schedule = adapter.schedule
                                val channel = adapter.selectedChannel
                                    ?: schedule?.channelList?.getOrNull(0).toString()

                                val scheduleInfos = if (channel == getString(2131953126)) {
                                    val dramaIds = adapter.collectedDramas.mapNotNull { it.dramaId.toIntOrNull() }.toSet()
                                    schedule?.info?.filter { info ->
                                        info.dramaId in dramaIds
                                    } ?: emptyList()
                                } else {
                                    schedule?.info?.filter { info ->
                                        info.channelName?.contains(channel) == true
                                    } ?: emptyList()
                                }
                                scheduleInfos.map { info -> info.name ?: "" }
                            }

                            else -> {
                                // Missing ids and posters become empty strings rather than being
                                // dropped, so both lists keep one entry per item and stay
                                // index-aligned.
                                idList = placement.datas?.map { vodPartDTO -> vodPartDTO.dramaId ?: "" }
                                imageUrl = placement.datas?.map { vodPartDTO -> vodPartDTO.verticalPosterUrl ?: "" }
                            }
                        }

                        when (placement.type) {
                            "quavoNiaHomepageBanner" -> Unit

                            "outer" -> {
                                MobileEventReceiver.instance.post(
                                    OuterPlacementEvent(
                                        placement.title,
                                        i,
                                        eventName ?: "outer"
                                    )
                                )
                            }

                            "watchHistory" -> {
                                // Watch history is posted only when the tracker is enabled and the
                                // id list passes the item check. A disabled tracker still ends
                                // with the placement marked loaded, so it is not retried until it
                                // scrolls out.
                                if (watchHistoryTracker.isEnabled() && CollectionUtils.hasItems(idList)) {
                                    shouldTrackWatchHistory = false
                                    MobileEventReceiver.instance.post(
                                        WatchHistoryImpression(
                                            placement.title ?: "",
                                            i,
                                            eventName ?: "watchHistory",
                                            idList ?: emptyList()
                                        )
                                    )
                                }
                            }

                            else -> {
                                MobileEventReceiver.instance.post(
                                    ContentGroupImpression(
                                        placement.nextCursor,
                                        i,
                                        placement.title,
                                        eventName,
                                        placement.pageIndex,
                                        idList ?: emptyList(),
                                        imageUrl ?: emptyList(),
                                        viewModel.recommendV2TrackingMap[placement]?.resultType ?: "",
                                        viewModel.recommendV2TrackingMap[placement]?.logicType ?: "",
                                        viewModel.recommendV2TrackingMap[placement]?.groupType ?: ""
                                    )
                                )
                            }
                        }

                        placement.isLoaded = true
                    }

                    // Off-screen placements are reset to not loaded, which lets them post again
                    // the next time they enter the visible range.
                    placement.isLoaded = isVisibility
                }
            }

            // Placements whose items sit in a nested horizontal list also report which of those items are visible
            scheduleDelayed(1L) {
                for (i in 0 until adapter.g()) {
                    if (5 == adapter.i(i) ||
                        4 == adapter.i(i) ||
                        6 == adapter.i(i) ||
                        8 == adapter.i(i) ||
                        7 == adapter.i(i) ||
                        3 == adapter.i(i) ||
                        9 == adapter.i(i)) {

                        val placement = adapter.getPlacement(i).apply {
                            sort = i
                        }

                        val isVisibility = i in firstPosition..lastPosition
                        if (isVisibility && !placement.isLoaded) {

                            // View type 7 exposes its nested list through its holder; every other
                            // type is looked up by view id inside the item view.
                            val layoutManager = if (7 == adapter.i(i)) {
                                (container.e0(i) as? RecommendHolders.NestedListHolder)
                                    ?.recyclerView?.layoutManager as? LinearLayoutManager
                            } else {
                                container.e0(i)?.itemView?.findViewById<RecyclerView>(2131363890)
                                    ?.layoutManager as? LinearLayoutManager
                            }

                            // Without a nested layout manager both bounds are -1. The range -1..-1
                            // matches no index, so the fast list filters down to nothing.
                            val firstChild = layoutManager?.l2() ?: -1
                            val lastChild = layoutManager?.n2() ?: -1

                            // A null datas value leads to null id and image lists, which are
                            // posted as empty lists.
                            val datas = if (layoutManager != null) {
                                placement.datas?.filterIndexed { index, _ ->
                                    index in layoutManager.l2()..layoutManager.n2()
                                }
                            } else {
                                null
                            }

                            var idList: List<String>? = null
                            var imageUrl: List<String>? = null
                            var fastIdList: List<String>? = null
                            var scheduleTypeList: List<String>? = null
                            // Each branch below assigns this value exactly once, which the
                            // compiler requires for the val.
                            val eventName: String

                            when (placement.type) {
                                "watchHistory" -> {
                                    eventName = "watchHistory"
                                    // Watch history ignores nested visibility and always reports
                                    // the first 10 entries of the adapter's history, or fewer if
                                    // it is shorter.
                                    idList = adapter.watchHistory.map { it.dramaId }.take(10)
                                }

                                "preroll" -> {
                                    eventName = "preroll"
                                    idList = datas?.map { dramaInfo -> dramaInfo.dramaId ?: "" }
                                    imageUrl = datas?.map { dramaInfo -> dramaInfo.parts?.firstOrNull()?.posterUrl ?: "" }
                                }

                                "fast" -> {
                                    eventName = "fast"
                                    // Fast channels are looked up by placement title and narrowed
                                    // to the visible child range. A title with no entry gives null
                                    // lists.
                                    val fasts = adapter.fastsHashMap[placement.title]?.filterIndexed { index, _ -> index in firstChild..lastChild }
                                    idList = fasts?.map {
                                        val program = it.currentProgramCache
                                        // Live programs report their program id and VOD programs
                                        // report their drama id. Any other program reports an
                                        // empty string so the list stays aligned with the fast
                                        // ids.
                                        if (program is FastLiveProgram) {
                                            program.id.toString()
                                        } else if (program is FastVodProgram) {
                                            program.dramaId
                                        } else {
                                            ""
                                        }
                                    }
                                    imageUrl = fasts?.map { it.currentProgramCache?.landscapePosterUrl ?: "" }
                                    fastIdList = fasts?.map { it.id.toString() }
                                    scheduleTypeList = fasts?.map { it.scheduleType.uppercase() }
                                }

                                "outer" -> {
                                    eventName = "outer"
                                }

                                "top10" -> {
                                    // A top10 placement with pageIndex -1 is reported under the
                                    // recommend event name.
                                    eventName = if (placement.pageIndex != -1) "top10" else "recommend"
                                    idList = datas?.map { vodPartDTO -> vodPartDTO.data?.id ?: "" }
                                    imageUrl = datas?.map { vodPartDTO -> vodPartDTO.data?.posterUrl ?: "" }
                                }

                                "recommend" -> {
                                    eventName = "recommend"
                                    idList = datas?.map { vodPartDTO -> vodPartDTO.dramaId ?: "" }
                                    imageUrl = datas?.map { vodPartDTO -> vodPartDTO.verticalPosterUrl ?: "" }
                                }

                                else -> {
                                    // Every type not matched above is reported as album.
                                    eventName = "album"
                                    idList = datas?.map { vodPartDTO -> vodPartDTO.dramaId ?: "" }
                                    imageUrl = datas?.map { vodPartDTO -> vodPartDTO.verticalPosterUrl ?: "" }
                                }
                            }

                            if (placement.type == "fast") {
                                MobileEventReceiver.instance.post(
                                    PlacementListEvent(
                                        i,
                                        placement.title,
                                        eventName,
                                        idList ?: emptyList(),
                                        imageUrl ?: emptyList(),
                                        fastIdList ?: emptyList(),
                                        placement.pageIndex,
                                        scheduleTypeList ?: emptyList()
                                    )
                                )
                            } else if (placement.type == "outer") {
                                MobileEventReceiver.instance.post(
                                    OuterPlacementEvent(
                                        placement.title,
                                        i,
                                        eventName
                                    )
                                )
                            } else {
                                MobileEventReceiver.instance.post(
                                    ContentGroupImpression(
                                        placement.nextCursor,
                                        i,
                                        placement.title,
                                        eventName,
                                        placement.pageIndex,
                                        idList ?: emptyList(),
                                        imageUrl ?: emptyList(),
                                        viewModel.recommendV2TrackingMap[placement]?.resultType ?: "",
                                        viewModel.recommendV2TrackingMap[placement]?.logicType ?: "",
                                        viewModel.recommendV2TrackingMap[placement]?.groupType ?: ""
                                    )
                                )
                            }
                        }

                        // This applies the same reset rule as the first pass: loaded while
                        // visible, cleared once the placement leaves the range.
                        placement.isLoaded = isVisibility
                    }
                }
            }

            // This is called synchronously on each scroll, before the delayed pass has run.
            emitRefresh()
        }
    }
}
