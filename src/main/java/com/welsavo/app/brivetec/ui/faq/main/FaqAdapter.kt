package com.welsavo.app.brivetec.ui.faq.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import base.BaseListAdapter
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.faq.Faq

/** The FAQ's categories, a row each with its name. */
class FaqAdapter : BaseListAdapter<Faq, FaqAdapter.ViewHolder>() {

    var dataSet: List<Faq>
        get() = items
        set(value) = setItems(value)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_faq, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val faq = getItem(position)
        holder.name.text = faq.categoryName
        bindItemClick(position, holder.itemView, faq)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.faq_category_name)
    }
}
