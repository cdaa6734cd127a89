/*
 * Shows Fast channel cards whose thumbnail and now-playing line come from the channel's cached
 * current program when there is one. onBindViewHolder reads each Fast, picks a poster, formats the
 * program text and switches FastViewHolder between its live and no-signal views. The factory
 * inflates the card and fixes its widths from the screen width before any bind.
 */
package recommend

import app.drama.label.ClickableListAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.fast.Fast
import drama.FeedSection
import episode.EpisodeLayout
import base.BaseViewHolder
import app.image.load.ImageLoader
import util.DimensionUtil

class FastAdapter : ClickableListAdapter<FeedSection, Fast, FastAdapter.FastViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FastViewHolder = FastViewHolder.FACTORY.create(parent)

    override fun onBindViewHolder(holder: FastViewHolder, position: Int) {
        getItem(position).apply {
            // The current program's landscape poster takes priority, and the channel's own poster
            // is used only when no program is cached.
            val thumbUrl = currentProgramCache?.landscapePosterUrl ?: landscapePosterUrl
            holder.bindThumbnail(thumbUrl)
            holder.bindTitle(title)
            holder.bindProgramName(
                holder.itemView.context.getString(
                    R.string.text_program_now,
                    currentProgramCache?.programName,
                    ""
                )
            )
            // A cached program is the only test for live state: when it is null, the live badge,
            // the play indicator and the program line are hidden and the no-signal view is shown.
            holder.showLiveState(currentProgramCache != null)

            bindClickListener(position, holder.itemView, this)
        }
    }

    class FastViewHolder(containerView: View) : BaseViewHolder(containerView) {
        private val posterView: ImageView = containerView.findViewById(R.id.item_image)
        private val titleView: TextView = containerView.findViewById(R.id.item_title)
        private val thumbView: ImageView = containerView.findViewById(R.id.item_thumb)
        private val liveView: View = containerView.findViewById(R.id.tv_live)
        private val programView: TextView = containerView.findViewById(R.id.tv_program)
        private val playIndicatorView: View = containerView.findViewById(R.id.iv_play_indicator)
        private val noSignalView: View = containerView.findViewById(R.id.tv_no_signal)

        /**
         * The no-signal view always takes the opposite visibility of the three live views, so
         * exactly one of the two states is on screen.
         */
        fun showLiveState(activated: Boolean) {
            liveView.visibility = if (activated) View.VISIBLE else View.GONE
            playIndicatorView.visibility = if (activated) View.VISIBLE else View.GONE
            programView.visibility = if (activated) View.VISIBLE else View.GONE
            noSignalView.visibility = if (activated) View.GONE else View.VISIBLE
        }

        fun bindProgramName(programName: String?) {
            programView.text = programName
        }

        fun bindTitle(title: String?) {
            titleView.text = title
        }

        /**
         * Loads the URL with a center crop into thumbView, and a null URL is handed to ImageLoader
         * unchanged.
         */
        fun bindThumbnail(thumbUrl: String?) {
            ImageLoader.with(itemView.context)
                .load(thumbUrl)
                .centerCrop()
                .into(thumbView)
        }

        companion object FACTORY {
            fun getLayoutRes(): Int {
                return R.layout.card_item_recommend_fast
            }

            fun create(parent: ViewGroup): FastViewHolder {
                val padding = parent.context.resources.getDimension(R.dimen.padding_8).toInt()
                val padding2 = parent.context.resources.getDimension(R.dimen.padding_16).toInt()
                // The card is the screen width less padding_8 on each side, so a 1080 px screen
                // with 24 px padding gives 1032 px.
                val w = (DimensionUtil.screenWidth() - 2 * padding).toInt()
                // The thumbnail width comes from EpisodeLayout.Sizing using both paddings and a
                // count of 2, and it is applied to item_thumb below.
                val size: Int = EpisodeLayout.Sizing.measure(padding, padding2, 2)
                val view = LayoutInflater.from(parent.context).inflate(getLayoutRes(), parent, false)
                val imageView: ImageView = view.findViewById(R.id.item_thumb)
                // Because the view was inflated against the parent, its layoutParams already exist
                // and can be resized before the holder is built.
                view.layoutParams.width = w
                imageView.layoutParams.width = size
                return FastViewHolder(view)
            }
        }
    }
}
