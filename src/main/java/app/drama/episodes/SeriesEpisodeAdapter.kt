/*
 * Shows episodes paired with their download state as cards. In each card, a Compose LandscapeAlbum
 * draws the image, progress, labels and reading mode. Each view holder keeps Compose state objects
 * that its bind methods write, and the album recomposes from them, while text and download
 * controls go straight to the bound views. The adapter reads caller-set configuration (drama id,
 * fallback image, grade flag, watch records, action callback) at bind time, so only rows bound
 * after a change see it. setEpisodes keeps the full list and, once a visible range is chosen,
 * shows only that slice, diffed against what was shown.
 */
package app.drama.episodes

import base.BaseListAdapter
import base.BaseViewHolder
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.DiffUtil
import ads.LandscapeAlbum
import ads.ReadingMode
import app.brivetec.player.MemberManager
import app.download.state.DownloadState
import app.drama3.DramaInfo2
import app.ui.binding.ProgressCardBinding2
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.drama.Episode
import com.welsavo.app.brivetec.entity.labelconfig.DramaLabelPosition
import com.welsavo.app.brivetec.entity.labelconfig.DramaLabelStyle
import com.welsavo.app.brivetec.ui.drama.info.EpisodeItemMapper
import androidx.core.content.ContextCompat

class SeriesEpisodeAdapter(
    private val memberManager: MemberManager,
    private val episodeMapper: EpisodeItemMapper,
) : BaseListAdapter<Pair<Episode, DownloadState>, SeriesEpisodeAdapter.EpisodeViewHolder>() {

    class EpisodeViewHolder(
        private val binding: ProgressCardBinding2
    ) : BaseViewHolder(binding.root) {

        /**
         * The Compose content set up in init reads these states, so writing any of them redraws
         * only the album inside the row.
         */
        private val imageUrl: MutableState<String?> = mutableStateOf(null)
        private val fallbackImageUrl: MutableState<String?> = mutableStateOf(null)
        private val progress: MutableState<Float?> = mutableStateOf(null)
        private val labels: MutableState<Map<DramaLabelPosition, List<DramaLabelStyle>>> =
            mutableStateOf(emptyMap())
        private val gradeR: MutableState<Boolean> = mutableStateOf(false)


        init {
            // With this strategy the composition is not disposed when the row is detached or
            // recycled, only when the owning lifecycle is destroyed, so one composition serves
            // every episode bound to this holder.
            binding.composeView.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )

            binding.composeView.setContent {
                LandscapeAlbum(
                    imageUrl = imageUrl.value,
                    modifier = Modifier.fillMaxWidth(),
                    readingMode = if (gradeR.value) ReadingMode.Block else ReadingMode.Readability,
                    progress = progress.value,
                    labels = labels.value,
                    fallbackImageUrl = fallbackImageUrl.value,
                )
            }
        }

        /**
         * The duration goes into titleText, and the view is hidden when the text is null.
         */
        fun bindDuration(text: String?) {
            binding.titleText.text = text
            binding.titleText.isVisible = text != null
        }

        fun bindTitle(title: String?) {
            binding.subtitleText.text = title
        }

        fun bindTitleColor(color: Int) {
            binding.subtitleText.setTextColor(color)
        }

        fun bindGradeR(isGradeR: Boolean) {
            setGradeR(isGradeR)
        }

        fun bindLabels(labelMap: Map<DramaLabelPosition, List<DramaLabelStyle>>) {
            setLabels(labelMap)
        }

        fun bindDownloadStatus(
            status: DownloadState,
            episode: Episode,
            onActionClick: ((DownloadState, Episode) -> Unit)?,
        ) {

            val unsupported = status == DownloadState.Unsupported
            // The action icon shows for every state except Unsupported and Downloading; it is made
            // invisible rather than gone, so it keeps its space in the layout.
            val shouldDisplayAction = !unsupported && (status !is DownloadState.Downloading)
            binding.icon.isInvisible = !shouldDisplayAction

            if (shouldDisplayAction) {
                binding.icon.setImageDrawable(
                    ContextCompat.getDrawable(binding.root.context, status.iconResId)
                )
                // The listener captures this bind's status and episode and is replaced on every
                // bind, so a recycled row never reports a previous episode.
                binding.icon.setOnClickListener {
                    onActionClick?.invoke(status, episode)
                }
                ImageViewCompat.setImageTintList(
                    binding.icon,
                    if (status.colorResId == 0) {
                        null
                    } else {
                        ColorStateList.valueOf(
                            ContextCompat.getColor(binding.root.context, status.colorResId)
                        )
                    }
                )
            } else {
                binding.icon.setOnClickListener(null)
            }

            // Only Downloading shows the progress container, and progress is reset to 0 otherwise
            // so a recycled row does not keep an old value.
            val displayProgress = status is DownloadState.Downloading
            binding.container.isVisible = displayProgress
            if (status is DownloadState.Downloading) {
                binding.progressView.progress = status.progress.toFloat()
                binding.container.setOnClickListener {
                    onActionClick?.invoke(status, episode)
                }
            } else {
                binding.progressView.progress = 0f
                binding.container.setOnClickListener(null)
            }
        }

        fun bindSubtitle(text: String) {
            binding.statusText.text = text
        }

        fun bindImage(dramaId: String, episodeId: Int, fallbackImageUrl: String) {
            // The screenshot URL is built from the drama id and episode id, with drama "a" and
            // episode 3 giving ".../a/3.jpg".
            val imageResId =
                "https://static.media.example/api/epsScreenShot/${dramaId}/${episodeId}.jpg"
            setImageUrl(imageResId)
            setFallbackImageUrl(fallbackImageUrl)
        }

        /**
         * With likeCount 120 and playCount 30 the progress is 0.25; playCount 150 against
         * likeCount 100 gives 1.5, clamped to 1; a likeCount of 0 gives null.
         */
        fun bindProgress(watchRecord: DramaInfo2) {
            val v =
                if (watchRecord.likeCount > 0) {
                    (watchRecord.playCount.toFloat() / watchRecord.likeCount)
                        .coerceIn(0f, 1f)
                } else {
                    null
                }
            setProgress(v)
        }

        /**
         * Passing true leaves the current value untouched, so callers follow it with bindProgress;
         * only false clears it.
         */
        fun bindProgressVisibility(visible: Boolean) {
            if (!visible) {
                setProgress(null)
            }
        }

        private fun setGradeR(value: Boolean) {
            gradeR.value = value
        }

        private fun setLabels(map: Map<DramaLabelPosition, List<DramaLabelStyle>>) {
            labels.value = map
        }

        private fun setProgress(value: Float?) {
            progress.value = value
        }

        private fun setImageUrl(value: String) {
            imageUrl.value = value
        }

        private fun setFallbackImageUrl(value: String) {
            fallbackImageUrl.value = value
        }
    }

    /**
     * Both positions are inclusive indexes into the full episode list.
     */
    private data class VisibleRange(val startPosition: Int, val endPosition: Int)

    private var gradeR: Boolean = false
    private var visibleRange: VisibleRange? = null
    /**
     * Keyed by episode id, as looked up in onBindViewHolder.
     */
    private var watchRecords: Map<Int, DramaInfo2> = mutableMapOf()
    private var fallbackImageUrl: String = ""
    private var dramaId: String = ""
    /**
     * This holds the full list, while the adapter's items may be only the visible slice of it.
     */
    private var episodes: List<Pair<Episode, DownloadState>> = ArrayList()
    private var onActionClick: ((DownloadState, Episode) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ProgressCardBinding2.inflate(inflater, parent, false)
        return EpisodeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        val data = getItem(position)
        val episode = data.first
        val downloadStatus = data.second

        bindItemClick(position, holder.itemView, data)
        // 劇集標題 + 影片時長
        holder.bindTitle(episode.episodeName)
        val user = memberManager.user
        // One timestamp is shared so the free-until text and the labels are judged at the same
        // instant.
        val currentTime = System.currentTimeMillis()
        val duration = episodeMapper.formatDuration(episode)
        holder.bindDuration(duration)
        val freeUntil =
            episodeMapper.getFreeUntilText(episode, userIsVip = user.isVip(), nowMillis = currentTime)
        // A null text becomes empty so a recycled row does not keep another episode's subtitle.
        holder.bindSubtitle(freeUntil ?: "")
        // 劇集圖片
        val labels: Map<DramaLabelPosition, List<DramaLabelStyle>> =
            episodeMapper.buildLabels(episode, user.isVip(), user.getPackages(), currentTime)

        holder.bindLabels(labels)
        holder.bindImage(dramaId, episode.episodeId, fallbackImageUrl)
        holder.bindGradeR(gradeR)

        // No record gives the neutral title colour and no progress, a new record gives a chocoRed
        // title with progress, and any other record gives the neutral colour with progress.
        val watchRecord = watchRecords[episode.episodeId]
        if (watchRecord == null) {
            holder.bindTitleColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.semantic_onSurfaceVariant
                )
            )
            holder.bindProgressVisibility(false)
        } else if (watchRecord.isNew) {
            holder.bindTitleColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.chocoRed
                )
            )
            holder.bindProgressVisibility(true)
            holder.bindProgress(watchRecord)
        } else {
            holder.bindTitleColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.semantic_onSurfaceVariant
                )
            )

            holder.bindProgressVisibility(true)
            holder.bindProgress(watchRecord)
        }
        holder.bindDownloadStatus(downloadStatus, episode, onActionClick)
    }

    fun setFallbackImageUrl(value: String) {
        fallbackImageUrl = value
    }

    fun setDramaId(value: String) {
        dramaId = value
    }

    /**
     * Without a visible range the whole list is shown; with one, the stored range is reapplied to
     * the new list.
     */
    fun setEpisodes(newEpisodes: List<Pair<Episode, DownloadState>>) {
        episodes = newEpisodes
        if (visibleRange != null) {
            applyVisibleRange()
        } else {
            updateWithDiff(newEpisodes)
        }
    }

    private fun updateWithDiff(newList: List<Pair<Episode, DownloadState>>) {
        // The old list is taken before setItems so the diff compares what was shown against the
        // new list.
        val oldList = items
        setItems(newList)
        DiffUtil.calculateDiff(
            EpisodeDiffCallback(
                oldList, newList
            )
        ).dispatchUpdatesTo(this)
    }

    /**
     * Positions are inclusive: (0, 9) shows the first ten episodes, and an end at or past the list
     * size makes subList throw IndexOutOfBoundsException.
     */
    fun setVisibleRange(startPosition: Int, endPosition: Int) {
        visibleRange = VisibleRange(startPosition, endPosition)
        applyVisibleRange()
    }

    private fun applyVisibleRange() {
        // With no range set this does nothing.
        visibleRange?.let { (start, end) ->
            updateWithDiff(episodes.subList(start, end + 1))
        }
    }

    fun setGradeR(value: Boolean) {
        // Only stored, with no redraw; rows pick it up when next bound.
        gradeR = value
    }

    fun setOnActionClick(value: ((DownloadState, Episode) -> Unit)?) {
        onActionClick = value
    }

    fun setWatchRecords(value: Map<Int, DramaInfo2>) {
        watchRecords = value
        // Every shown row is rebound with a non-null payload, which lets the default item animator
        // reuse the row for the update.
        notifyItemRangeChanged(0, itemCount, Unit)
    }

    class EpisodeDiffCallback(
        private val oldList: List<Pair<Episode, DownloadState>>,
        private val newList: List<Pair<Episode, DownloadState>>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size
        override fun getNewListSize(): Int = newList.size

        /**
         * Rows are matched by episode id, and contents compare the whole pair, so a changed
         * download state counts as a change to the same row.
         */
        override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean =
            oldList[oldPosition].first.episodeId == newList[newPosition].first.episodeId

        override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean =
            oldList[oldPosition] == newList[newPosition]

        /**
         * A non-null payload marks changes as partial, matching the payload used in
         * setWatchRecords.
         */
        override fun getChangePayload(oldPosition: Int, newPosition: Int): Any = Unit
    }
}
