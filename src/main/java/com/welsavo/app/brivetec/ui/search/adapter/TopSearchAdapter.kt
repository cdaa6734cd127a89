package com.welsavo.app.brivetec.ui.search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import base.BaseListAdapter
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.search.SearchDrama

/** The top searches: each series' name as a tag. */
class TopSearchAdapter : BaseListAdapter<SearchDrama, TopSearchAdapter.ViewHolder>() {

    class ViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)

    fun setData(data: List<SearchDrama>) = setItems(data)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_top, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val drama = getItem(position)
        holder.name.text = drama.dramaName
        bindItemClick(position, holder.itemView, drama)
    }
}
