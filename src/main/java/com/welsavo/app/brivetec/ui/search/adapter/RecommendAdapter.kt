package com.welsavo.app.brivetec.ui.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.image.load.ImageLoader
import base.BaseListAdapter
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.search.SearchDrama

/** A row of posters with their names; a ranking ([ranked]) numbers them. */
class RecommendAdapter(private val ranked: Boolean) : BaseListAdapter<SearchDrama, RecommendAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val poster: ImageView = view.findViewById(R.id.search_recommend_poster)
        val rank: TextView = view.findViewById(R.id.search_recommend_rank)
        val name: TextView = view.findViewById(R.id.search_recommend_name)
    }

    fun setData(data: List<SearchDrama>) = setItems(data)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_recommend, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val drama = getItem(position)
        holder.name.text = drama.dramaName
        holder.rank.isVisible = ranked
        holder.rank.text = (position + 1).toString()
        ImageLoader.with(holder.poster).load(drama.thumbVerticalUrl).into(holder.poster)
        bindItemClick(position, holder.itemView, drama)
    }
}
