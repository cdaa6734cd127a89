package com.welsavo.app.brivetec.ui.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import base.BaseListAdapter
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.database.entity.DramaEntity

/** The search results and history: a row with each series' name. */
class DramaAdapter : BaseListAdapter<DramaEntity, DramaAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.search_drama_title)
    }

    fun setData(data: List<DramaEntity>) = setItems(data)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_drama, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val drama = getItem(position)
        holder.title.text = drama.title
        bindItemClick(position, holder.itemView, drama)
    }
}
