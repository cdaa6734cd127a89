package holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ComposeContainerBinding
import base.BaseViewHolder
import com.welsavo.app.brivetec.R
import com.welsavo.widget.recyclerview.RCExtensionContainer

/**
 * The rows of the home page's list (recommend.RecommendAdapter2), one holder per kind of row.
 */
class RecommendHolders {

    /**
     * A section title over a horizontal list of the section's items.
     */
    class ListHolder(view: View) : BaseViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.list_title)
        val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)

        init {
            recyclerView.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        }

        companion object {
            fun create(parent: ViewGroup): ListHolder =
                ListHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_recommend_list, parent, false))
        }
    }

    /**
     * The nested list of the preview row: its title in the Compose view and its cards in the
     * exposure container, which picks the card that plays.
     */
    class NestedListHolder(binding: ComposeContainerBinding) : BaseViewHolder(binding.root) {
        val composeView: ComposeView = binding.composeView
        val recyclerView: RCExtensionContainer = binding.extensionContainer

        init {
            recyclerView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        }

        companion object {
            fun create(parent: ViewGroup): NestedListHolder =
                NestedListHolder(ComposeContainerBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    /**
     * A row drawn in Compose (the preferred dramas, the favourites, the schedule).
     */
    class ComposeHolder(val composeView: ComposeView) : BaseViewHolder(composeView) {
        companion object {
            fun create(parent: ViewGroup): ComposeHolder = ComposeHolder(ComposeView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
        }
    }

    /**
     * The announcement or smart channel strip under the banners, with its close button.
     */
    class SubBannerHolder(view: View) : BaseViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.list_title)
        val closeView: ImageView = view.findViewById(R.id.sub_banner_close)

        companion object {
            fun create(parent: ViewGroup): SubBannerHolder =
                SubBannerHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_recommend_sub_banner, parent, false))
        }
    }

    /**
     * The native ad row: holds the loaded ad view, and takes no room without one.
     */
    class AdHolder(val container: FrameLayout) : BaseViewHolder(container) {
        fun bind(adView: View?) {
            container.removeAllViews()
            adView?.let { view ->
                (view.parent as? ViewGroup)?.removeView(view)
                container.addView(view)
            }
        }

        companion object {
            fun create(parent: ViewGroup): AdHolder = AdHolder(FrameLayout(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
        }
    }

    /**
     * A section of a type the page does not show: it takes no room.
     */
    class EmptyHolder(view: View) : BaseViewHolder(view) {
        companion object {
            fun create(parent: ViewGroup): EmptyHolder = EmptyHolder(View(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
            })
        }
    }
}
