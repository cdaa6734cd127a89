/*
 * Shows a list of resolution choices as rows, one view holder per row. Each bind pushes the
 * adapter-wide centering flag, the title, the selection mark, the login and VIP labels and click
 * handling onto the recycled holder. Every visual property is reset on every bind, so a row never
 * keeps state from an item it showed before. Calling setCenterAligned flips the shared flag and
 * rebinds every row, because the flag changes every row's title position.
 */
package selbenix

import base.BaseListAdapter
import base.BaseViewHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

class ResolutionAdapter : BaseListAdapter<ResolutionItem, ResolutionAdapter.ResolutionViewHolder>() {

    /**
     * One flag for all rows. With the default false, titles get horizontal bias 0 and sit at the
     * start side.
     */
    private var centerAligned = false

    override fun onBindViewHolder(holder: ResolutionViewHolder, position: Int) {

        val item = getItem(position)

        // Applied on each bind because the recycled row keeps the constraints from its last bind
        // until they are overwritten here.
        holder.applyCenterGravity(centerAligned)

        holder.setTitle(item.name)

        // Reads the item's mutable selected flag, so a change to that flag shows only after the
        // row is bound again.
        holder.setSelectedState(item.isSelected())

        holder.setLoginLabelVisible(item.isMemberItem())

        holder.setVipLabelVisible(item.isVip())

        bindItemClick(position, holder.itemView, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResolutionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // lets the row's layout params resolve against it.
        val parentView = inflater.inflate(ResolutionViewHolder.layoutRes, parent, false)
        return ResolutionViewHolder(parentView)
    }

    class ResolutionViewHolder(itemView: View) : BaseViewHolder(itemView) {

        /**
         * Looked up once per holder, so later binds touch only cached views.
         */
        private val viewGroup = itemView.findViewById<ConstraintLayout>(R.id.resolution_item_view)
        private val titleIcon = itemView.findViewById<AppCompatImageView>(R.id.resolution_item_selected)
        private val titleView = itemView.findViewById<AppCompatTextView>(R.id.resolution_item_title)
        private val loginLabel = itemView.findViewById<AppCompatImageView>(R.id.resolution_item_label_login)
        private val vipLabel = itemView.findViewById<AppCompatImageView>(R.id.resolution_item_label_vip)


        /**
         * Clones the row's current constraints and changes only the title's horizontal bias, then
         * applies them back. For example, true gives 0.5 and centers the title between its
         * horizontal anchors, while false gives 0 and pins it to the start anchor.
         */
        fun applyCenterGravity(gravityCenter: Boolean) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(viewGroup)
            val balance = if (gravityCenter) 0.5f else 0f
            constraintSet.setHorizontalBias(titleView.id, balance)
            constraintSet.applyTo(viewGroup)
        }

        fun setLoginLabelVisible(visible: Boolean) {
            // Hidden labels use GONE, so they take no space and neighbouring views can close up.
            loginLabel.visibility = if (visible) View.VISIBLE else hiddenVisibility
        }

        fun setVipLabelVisible(visible: Boolean) {
            vipLabel.visibility = if (visible) View.VISIBLE else hiddenVisibility
        }

        fun setSelectedState(selected: Boolean) {
            // The check icon and the title's selected state always change together.
            titleIcon.visibility = if (selected) View.VISIBLE else hiddenVisibility
            titleView.isSelected = selected
        }

        fun setTitle(title: String) {
            titleView.text = title
        }

        companion object {
            @LayoutRes
            val layoutRes = R.layout.indicator_resolution_item

            /**
             * GONE rather than INVISIBLE, so hidden icons leave no gap.
             */
            const val hiddenVisibility = View.GONE
        }
    }

    fun setCenterAligned(gravityCenter: Boolean) {
        this.centerAligned = gravityCenter
        // Every row reads centerAligned, so all bound rows must be redrawn, not just changed
        // items.
        notifyDataSetChanged()
    }
}
