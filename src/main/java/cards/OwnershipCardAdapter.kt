package cards

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ownership.state.OwnershipCardItem
import app.ownership.state.OwnershipCardItem.OwnershipCardType
import base.BaseListAdapter
import com.welsavo.app.brivetec.entity.ownership.Ownership
import com.welsavo.app.brivetec.entity.ownership.OwnershipDescription
import ownership.ui.OwnershipViewHolder
import ownership.ui.TextViewHolder
import ownership.ui.TitleViewHolder

/**
 * The ownership list: category headers, ownership cards and the footer. The view type is the
 * card type's ordinal, as SectionSpacingDecoration reads it; a card's manage button reports the
 * card to the item click listener.
 */
class OwnershipCardAdapter : BaseListAdapter<OwnershipCardItem<*>, RecyclerView.ViewHolder>() {

    private var onInfoClicked: (() -> Unit)? = null
    private var onMoreClicked: ((Ownership) -> Unit)? = null
    private var onShareManageClicked: (() -> Unit)? = null

    fun setOnInfoClickListener(listener: () -> Unit) {
        onInfoClicked = listener
    }

    fun setOnMoreClickListener(listener: (Ownership) -> Unit) {
        onMoreClicked = listener
    }

    fun setOnShareManageClickListener(listener: () -> Unit) {
        onShareManageClicked = listener
    }

    override fun getItemViewType(position: Int): Int = getItem(position).type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (OwnershipCardType.entries[viewType]) {
            OwnershipCardType.CATEGORY -> TitleViewHolder.create(parent)
            OwnershipCardType.OWNERSHIP -> OwnershipViewHolder.create(parent)
            OwnershipCardType.FOOTER -> TextViewHolder.create(parent)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is TitleViewHolder -> holder.bindTitle(item.data as String, item.showInfoIcon, onInfoClicked)
            is OwnershipViewHolder -> {
                holder.bind(item.data as OwnershipDescription, onMoreClicked, onShareManageClicked)
                bindItemClick(position, holder.manageButton, item)
            }
        }
    }
}
