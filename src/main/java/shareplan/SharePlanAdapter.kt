package shareplan

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.share.ShareListData
import com.welsavo.app.brivetec.R

/**
 * Rows of the share-plan screen: the holder, the members and the add row. Tapping the add row
 * calls the add listener; tapping a member row calls the delete listener with its account id.
 */
class SharePlanAdapter : ListAdapter<ShareListData, SharePlanAdapter.ShareViewHolder>(DIFF) {

    private var addListener: (() -> Unit)? = null
    private var deleteListener: ((String) -> Unit)? = null

    fun onAddClick(listener: () -> Unit) {
        addListener = listener
    }

    fun onDeleteClick(listener: (String) -> Unit) {
        deleteListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_share_plan, parent, false)
        return ShareViewHolder(view)
    }

    override fun onBindViewHolder(holder: ShareViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        holder.itemView.setOnClickListener {
            when (item.itemStyle) {
                ShareListData.ShareItemStyle.ADD -> addListener?.invoke()
                ShareListData.ShareItemStyle.MEMBER -> item.accountId?.let { deleteListener?.invoke(it) }
                ShareListData.ShareItemStyle.HOLDER -> Unit
            }
        }
    }

    class ShareViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val photo: ImageView = view.findViewById(R.id.share_plan_photo)
        private val name: TextView = view.findViewById(R.id.share_plan_name)
        private val nameState: TextView = view.findViewById(R.id.share_plan_name_state)
        private val email: TextView = view.findViewById(R.id.share_plan_email)

        fun bind(item: ShareListData) {
            itemView.background = item.background
            photo.setImageResource(item.photo)
            name.text = item.name
            nameState.text = item.nameState
            nameState.isVisible = item.nameState != null
            email.text = item.email
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<ShareListData>() {
            override fun areItemsTheSame(oldItem: ShareListData, newItem: ShareListData) =
                oldItem.accountId == newItem.accountId && oldItem.itemStyle == newItem.itemStyle

            override fun areContentsTheSame(oldItem: ShareListData, newItem: ShareListData) =
                oldItem == newItem
        }
    }
}
