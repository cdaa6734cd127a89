package com.welsavo.app.brivetec.ui.faq

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import base.BaseListAdapter
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.faq.FaqDetail

/**
 * The FAQ's questions: each row shows its title, and its answer while expanded. A row's click goes
 * to the item click listener; expanding or collapsing a row tells the toggle listener.
 */
class FaqListAdapter : BaseListAdapter<FaqDetail, FaqListAdapter.ViewHolder>() {

    private val expanded = mutableSetOf<Int>()

    private var toggleListener: ((FaqDetail) -> Unit)? = null

    var dataSet: List<FaqDetail>
        get() = items
        set(value) = setData(value)

    fun setData(data: List<FaqDetail>) {
        expanded.clear()
        setItems(data)
    }

    fun dataCount(): Int = itemCount

    fun toggleItem(position: Int) {
        if (!expanded.remove(position)) expanded.add(position)
        notifyItemChanged(position)
        toggleListener?.invoke(getItem(position))
    }

    fun expandDetails(position: Int) = toggleItem(position)

    fun setOnItemToggleListener(listener: (FaqDetail) -> Unit) {
        toggleListener = listener
    }

    fun setDetailClickListener(listener: (FaqDetail) -> Unit) = setOnItemToggleListener(listener)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_faq_detail, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val detail = getItem(position)
        holder.title.text = detail.title
        holder.description.text = detail.description
        holder.description.visibility = if (position in expanded) View.VISIBLE else View.GONE
        bindItemClick(position, holder.itemView, detail)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.faq_detail_title)
        val description: TextView = view.findViewById(R.id.faq_detail_description)
    }
}
