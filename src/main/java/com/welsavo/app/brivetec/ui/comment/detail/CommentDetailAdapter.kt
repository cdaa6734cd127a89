package com.welsavo.app.brivetec.ui.comment.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.CommentAdapter
import adapter.CommentAdapter.MessageHolder
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.comment.Comment
import com.welsavo.app.brivetec.entity.comment.Reply

/**
 * A comment (first, with its reply button) and its replies page by page.
 */
class CommentDetailAdapter : RecyclerView.Adapter<MessageHolder>() {

    interface OnReplyClickListener {
        fun onReplyClick()
    }

    private var mainComment: Comment? = null
    private var isPinned = false
    private val replies = mutableListOf<Reply>()
    private var hasMore = false
    private var loading = false
    private var itemListener: CommentAdapter.OnItemListener<Reply>? = null
    private var replyClickListener: OnReplyClickListener? = null

    fun setOnItemListener(listener: CommentAdapter.OnItemListener<Reply>) {
        itemListener = listener
    }

    fun setOnReplyClickListener(listener: OnReplyClickListener) {
        replyClickListener = listener
    }

    fun setMainComment(comment: Comment, isPinned: Boolean) {
        mainComment = comment
        this.isPinned = isPinned
        notifyDataSetChanged()
    }

    /**
     * Adds a page of replies; [hasNextPage] says whether another follows. A page that no load-more
     * asked for is a first page again (a refresh), which replaces the shown replies.
     */
    fun setReplies(data: List<Reply>, hasNextPage: Boolean) {
        if (!loading) replies.clear()
        replies.addAll(data)
        hasMore = hasNextPage
        loading = false
        notifyDataSetChanged()
    }

    fun addReply(reply: Reply) {
        replies.add(reply)
        notifyItemInserted(itemCount - 1)
    }

    fun removeReply(index: Int) {
        replies.removeAt(index)
        notifyDataSetChanged()
    }

    fun finishLoading() {
        loading = false
    }

    fun lastItemPosition(): Int = itemCount - 1

    override fun getItemCount(): Int = (if (mainComment == null) 0 else 1) + replies.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageHolder =
        MessageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_comment, parent, false))

    override fun onBindViewHolder(holder: MessageHolder, position: Int) {
        val main = mainComment
        if (main != null && position == 0) {
            holder.bind(main)
            holder.reply.visibility = View.VISIBLE
            holder.reply.text = holder.itemView.context.getString(R.string.brivetec_comment_reply)
            holder.reply.setOnClickListener { replyClickListener?.onReplyClick() }
            holder.itemView.setOnLongClickListener(null)
            return
        }
        val index = position - (if (main == null) 0 else 1)
        val reply = replies[index]
        holder.bind(reply)
        holder.reply.visibility = View.GONE
        holder.itemView.setOnLongClickListener {
            itemListener?.onItemLongClick(index, reply, replies.size)
            true
        }
        if (position == itemCount - 1 && hasMore && !loading) {
            loading = true
            itemListener?.onLoadMore()
        }
    }
}
