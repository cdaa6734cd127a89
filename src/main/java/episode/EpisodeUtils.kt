/*
 * Helpers for episodes: they pick a display label, word the released-episode count, decide whether
 * a user may watch an episode, and find episodes by id for resume, next and last checks. Whether
 * an episode can be watched depends on the user's VIP status, the packages the user bought and a
 * free-preview timestamp. Every function lives in the companion object and takes all it needs as
 * arguments, so callers may use them in any order. Text comes from the given ResourceProvider, and
 * access results come back as EpisodeAvailableState.
 */
package episode

import app.logging.Logger
import app.drama3.DramaInfo2
import app.platform.ResourceProvider
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.EpisodeAvailableState
import com.welsavo.app.brivetec.entity.Label
import com.welsavo.app.brivetec.entity.drama.Episode
import com.welsavo.app.brivetec.entity.purchase.Package

class EpisodeUtils {

    companion object {
        private val tag = "EpisodeUtils"

        /**
         * Copies only the first label's text and colors into a new Label, with null text becoming
         * empty; a null or empty list returns the fallback unchanged.
         */
        fun pickLabel(episodeLabels: List<Label>?, fallback: Label): Label {
            return episodeLabels?.takeIf { it.isNotEmpty() }?.first()?.let {
                Label(
                    text = it.text.orEmpty(),
                    textColor = it.getTextColorString(),
                    bgColor = it.getBackgroundColorString(),
                )
            } ?: fallback
        }

        /**
         * Returns null unless both counts are known. A released count of zero or below means
         * coming soon, equal counts mean finished, and otherwise the released count fills the
         * in-progress format, e.g. 12 of 24 passes 12.
         */
        fun formatEpisodeCount(resourceProvider: ResourceProvider, totalEpsCount: Int?, releasedEpsCount: Int?): String? {
            return when {
                totalEpsCount != null && releasedEpsCount != null -> {
                    when {
                        releasedEpsCount <= 0 -> resourceProvider.getString(R.string.episode_state_coming_soon)
                        totalEpsCount == releasedEpsCount -> resourceProvider.getString(R.string.episode_state_finished, releasedEpsCount)
                        else -> resourceProvider.getString(R.string.drama_arrangement_state_format, releasedEpsCount)
                    }
                }

                else -> null
            }
        }

        /**
         * Episodes with no packages are judged by VIP rules only and always report the Vip
         * authority. Episodes with packages are watchable when the user owns a package with a
         * matching id or the free-preview time has passed. They report Voucher when any episode
         * package maps to it, otherwise Package.
         */
        fun availableState(
            userIsVip: Boolean,
            userPackages: List<Package>,

            episodeIsVip: Boolean,
            episodePackages: List<Package>?,
            freeTimestampMillis: Long,
            currentTimestampMillis: Long,
        ): EpisodeAvailableState {
            // 動畫非會員可看內容，單集也沒有設會員可看情況 (包含單集在試看時間內)
            // -> 能看
            var hasSamePackage = false

            // The range needs freeTimestampMillis of at least 1, so zero means no preview, and
            // strictly before now: free at 1000 with now 2000 passes, free at 2000 with now 2000
            // does not.
            if (
                episodePackages.isNullOrEmpty()
                // 動畫會員可看內容
                && (userIsVip
                || !episodeIsVip
                || freeTimestampMillis in 1 until currentTimestampMillis)
            ) {
                return EpisodeAvailableState(
                    availableWatch = true,
                    // 解開狀態來源
                    authority = EpisodeAvailableState.Authority.Vip
                )
            }else if(episodePackages.isNullOrEmpty()) {
                // Reached when there are no packages and the user is not VIP, the episode is VIP,
                // and no preview time has passed.
                return EpisodeAvailableState(
                    availableWatch = false,
                    // 解開狀態來源
                    authority = EpisodeAvailableState.Authority.Vip
                )
            }


            // 動畫需要單品購買 (包含買整季)
            // 沒有設試看時間
            // 用戶購買單品的權限包含此集單集包時
            // -> 能看

            // 動畫需要單品購買 (包含買整季)
            // 沒有設試看時間
            // 用戶購買單品的權限 (整季或單集都賣但没買) 都不包含此集單集包
            // -> 不能看 、 進入銷售頁面

            // 動畫需要單品購買 (只有可以單集購買時) (包含買整季)
            // 單集在試看時間內 (免費時間)
            // -> 能看

            // 是否有包含劇集單獨的包
            val isEpisodeOnly =
                episodePackages?.firstOrNull { EpisodeAvailableState.Authority.from(it.type) == EpisodeAvailableState.Authority.Voucher }?.let { EpisodeAvailableState.Authority.Voucher }
                    ?: EpisodeAvailableState.Authority.Package


            //此劇集有無包含我的購買包裹内
            for (userPackage in userPackages) {
                // episodePackages is non-null here because both null-or-empty branches returned
                // above.
                for (episodePackage in episodePackages) {
                    if (userPackage.id == episodePackage.id) {
                        hasSamePackage = true
                        // The break leaves only the inner loop; the outer loop keeps scanning,
                        // which cannot change the result once the flag is true.
                        break
                    }
                }
            }

            //單集在試看時間內
            hasSamePackage = hasSamePackage || freeTimestampMillis in 1 until currentTimestampMillis
            return EpisodeAvailableState(
                availableWatch = hasSamePackage,
                authority = isEpisodeOnly
            )
        }

        /**
         * Linear search returning the first episode with a matching id, or null when none matches
         * or the list is empty.
         */
        fun findEpisode(episodeId: Int, episodes: List<Episode>): Episode? {
            for (item in episodes) {
                if (item.episodeId == episodeId) {
                    return item
                }
            }
            return null
        }

        /**
         * 找出開始觀看的集數索引
         */
        fun findResumeIndex(userIsVip: Boolean, episodes: List<Episode>, watchRecord: DramaInfo2?): Int {
            // 看過的第一集
            var index = 0

            // With a watch record, the target is the episode whose id equals updatedCount. For VIP
            // users without a record it is the first episode. Otherwise it is the first non-VIP
            // episode, or the first one whose nonzero free time is already past.
            when {
                watchRecord != null -> {
                    index = episodes.indexOfFirst {
                        val targetId = watchRecord.updatedCount
                        it.episodeId == targetId
                    }
                }

                userIsVip -> {
                }

                else -> {
                    // 若非影片會員，找出可看的第一集
                    index = episodes.indexOfFirst {
                        !it.isVip || (it.freeTimestampMillis != 0L && it.freeTimestampMillis < System.currentTimeMillis())
                    }
                }
            }

            // indexOfFirst gives -1 when nothing matches, so a missing record episode, no
            // watchable episode or an empty list all fall back to index 0.
            return index.coerceAtLeast(0)
        }

        /**
         * Returns the episode right after the first id match, or null when the id is absent or
         * belongs to the final episode.
         */
        fun findNextEpisode(episodeId: Int, episodes: List<Episode>): Episode? {
            for ((index, value) in episodes.withIndex()) {
                if (value.episodeId == episodeId) {
                    return episodes.getOrNull(index + 1)
                }
            }
            return null
        }

        fun isLastEpisode(episodeId: Int, episodes: List<Episode>): Boolean {
            // An unknown id is treated as index 0, so it counts as last only in a one-episode
            // list; an empty list gives false since 1 never equals 0.
            val index = episodes.indexOfFirst { it.episodeId == episodeId }.let { if (it < 0) 0 else it }
            val isLast = index + 1 == episodes.size
            Logger.d(tag, "檢查第 $episodeId 集，是否為最後一集 $isLast")
            return isLast
        }
    }

}
