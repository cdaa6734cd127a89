package com.welsavo.app.brivetec.adapter.comment

import androidx.recyclerview.widget.RecyclerView

/**
 * A list of a comment's replies that tells its [ReplyActionListener] when more are wanted and when
 * a reply is pressed for deletion.
 */
abstract class BaseCommentAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    interface ReplyActionListener<T> {
        fun onLoadMore()
        fun onDeleteReply(position: Int, reply: T)
        fun onReplyChanged(reply: T, isDelete: Boolean)
    }
}
