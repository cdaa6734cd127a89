/*
 * Shows the downloads list with three row kinds (tips, drama headers and episodes), chosen by the
 * ordinal of each item's type. onCreateViewHolder inflates the matching binding, and
 * onBindViewHolder fills drama titles and episode cards; tip rows get no data. Episode cards style
 * their label, badge, thumbnail and subtitle by download status, and pass menu icon taps to
 * onMenuClick. A payload of true redraws only the progress bar instead of rebinding the whole
 * card.
 */
package download.list

import base.BaseListAdapter
import base.BaseViewHolder
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.CardProgressBinding
import app.ui.binding.SingleTextViewBinding
import app.ui.binding.TextOnlyBinding
import com.welsavo.app.brivetec.R
import download.DownloadItem
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import download.DownloadMenuState

/**
 * Receives the episode whose menu icon was tapped; the adapter only relays it.
 */
class DownloadListAdapter(
    private val onMenuClick: (DownloadItem.Episode) -> Unit,
) : BaseListAdapter<DownloadItem, RecyclerView.ViewHolder>() {

    /**
     * The view type is the DownloadItemType ordinal, and onCreateViewHolder compares against the
     * same ordinals, so the two must stay in step.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).type.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // These casts rely on the view type: a DramaViewHolder is only created for DRAMA ordinals.
        // A TipsViewHolder matches neither check and gets nothing bound.
        if (holder is DramaViewHolder) holder.bindDrama(item as DownloadItem.Drama)
        if (holder is EpisodeViewHolder) {
            // Only episode rows are passed to bindItemClick; drama and tip rows are not.
            bindItemClick(position, holder.itemView, item)
            holder.bindEpisode(item as DownloadItem.Episode)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>,
    ) {
        // With no payloads, or on a non-episode row, binding is left to the base implementation.
        if (payloads.isEmpty() || holder !is EpisodeViewHolder) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        val item = (getItem(position) as DownloadItem.Episode)
        // A first payload of true marks a progress-only change, for example 40 to 55 percent. Only
        // the bar updates, and the texts, poster load and listener stay as they are. Any other
        // payload falls back to the base binding.
        if (payloads.firstOrNull() as? Boolean == true) {
            holder.updateProgress(item)
            return
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * Unknown ordinals throw IllegalArgumentException, so any new DownloadItemType needs a branch
     * here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            viewType == DownloadItem.DownloadItemType.TIPS.ordinal -> TipsViewHolder(
                TextOnlyBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            viewType == DownloadItem.DownloadItemType.DRAMA.ordinal -> DramaViewHolder(
                SingleTextViewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            viewType == DownloadItem.DownloadItemType.EPISODE.ordinal -> EpisodeViewHolder(
                CardProgressBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    /**
     * Tip rows show only their inflated layout; nothing is bound per item.
     */
    inner class TipsViewHolder(private val binding: TextOnlyBinding) : BaseViewHolder(binding.root)

    inner class DramaViewHolder(private val binding: SingleTextViewBinding) :
        BaseViewHolder(binding.root) {

        fun bindDrama(data: DownloadItem.Drama) {
            binding.text.setText(data.title)
        }
    }

    inner class EpisodeViewHolder(private val binding: CardProgressBinding) : BaseViewHolder(
        binding.root
    ) {

        fun bindEpisode(data: DownloadItem.Episode) {
            binding.subtitle.setText(data.dramaName)
            binding.title.setText(data.episodeName)
            // The subtitle appearance is reset on every bind because FAILED and EXPIRED switch it
            // to Caption2_White, and a recycled holder would otherwise keep that style.
            TextViewCompat.setTextAppearance(binding.subtitle, R.style.TextAppearance_OA_Label1)
            Glide.with(itemView.context)
                .load(data.posterUrl)
                .placeholder(R.drawable.ic_thumb_placeholder)
                .centerCrop()
                .into(binding.thumbnail)
            // Uses the same method as the payload path, so both paths show the bar the same way.
            updateProgress(data)
            // Each branch sets label and badge visibility, thumbnail alpha and subtitle color
            // explicitly, since holders are reused across statuses. Rows that are not downloaded
            // dim the thumbnail to 0.3.
            when (data.downloadStatus) {
                is DownloadMenuState.DOWNLOADING -> {
                    binding.label.isVisible = true
                    binding.badge.isVisible = false
                    binding.label.text =
                        ContextCompat.getString(itemView.context, R.string.download_downloading_label)
                    binding.label.setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.system_techblue)
                    )
                    binding.thumbnail.alpha = 0.3f
                    binding.subtitle.setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.gray_24)
                    )
                }
                is DownloadMenuState.DOWNLOADED -> {
                    binding.label.isVisible = false
                    binding.badge.isVisible = true
                    binding.thumbnail.alpha = 1.0f
                    binding.subtitle.setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.system_techblue)
                    )
                }
                is DownloadMenuState.FAILED -> {
                    binding.label.isVisible = true
                    binding.badge.isVisible = false
                    binding.label.text =
                        ContextCompat.getString(itemView.context, R.string.download_failed_label)
                    binding.label.setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.system_orange)
                    )
                    binding.thumbnail.alpha = 0.3f
                    binding.subtitle.setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.gray_24)
                    )
                    TextViewCompat.setTextAppearance(
                        binding.subtitle,
                        R.style.TextAppearance_OA_Caption2_White
                    )
                }
                is DownloadMenuState.EXPIRED -> {
                    binding.label.isVisible = true
                    binding.badge.isVisible = false
                    binding.label.text =
                        ContextCompat.getString(itemView.context, R.string.download_expired_label)
                    binding.label.setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.system_orange)
                    )
                    binding.thumbnail.alpha = 0.3f
                    binding.subtitle.setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.gray_24)
                    )
                    TextViewCompat.setTextAppearance(
                        binding.subtitle,
                        R.style.TextAppearance_OA_Caption2_White
                    )
                }
            }

            // The listener is replaced on each bind, so a recycled holder reports its current
            // episode.
            binding.icon.setOnClickListener { onMenuClick(data) }
        }

        fun updateProgress(data: DownloadItem.Episode) {
            binding.progress.let {
                // The bar is visible only while downloading, but its value is set in every state.
                it.isVisible = data.downloadStatus == DownloadMenuState.DOWNLOADING
                it.progress = data.progress
            }
        }
    }
}
