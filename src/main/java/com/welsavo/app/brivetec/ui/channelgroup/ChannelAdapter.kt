package com.welsavo.app.brivetec.ui.channelgroup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.load.ImageLoader
import base.BaseListAdapter
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.channel.Channel

/** A channel group's channels, each with its banner and name. */
class ChannelAdapter : BaseListAdapter<Channel, ChannelAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val banner: ImageView = view.findViewById(R.id.channel_banner)
        val name: TextView = view.findViewById(R.id.channel_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_channel_group_channel, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val channel = getItem(position)
        holder.name.text = channel.name
        ImageLoader.with(holder.banner).load(channel.bannerUrl).into(holder.banner)
        bindItemClick(position, holder.itemView, channel)
    }
}
