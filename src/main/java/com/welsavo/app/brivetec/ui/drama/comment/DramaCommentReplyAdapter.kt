package com.welsavo.app.brivetec.ui.drama.comment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.adapter.comment.BaseCommentAdapter
import com.welsavo.app.brivetec.api.comment.model.Comment
import com.welsavo.app.brivetec.api.comment.model.CommentReply
import com.welsavo.app.brivetec.api.comment.model.CommentText
import com.welsavo.app.brivetec.api.comment.model.CommentUser

/**
 * A comment first, then its replies page by page; a long press on a reply asks to delete it, and the
 * last reply showing while more follow asks for the next page.
 */
class DramaCommentReplyAdapter(
    private val listener: BaseCommentAdapter.ReplyActionListener<CommentReply?>
) : BaseCommentAdapter<DramaCommentReplyAdapter.Holder>() {

    private var mainComment: Comment? = null
    private var pinned = false
    private val replies = mutableListOf<CommentReply>()
    private var hasMore = false

    fun setMainComment(comment: Comment, pinned: Boolean) {
        mainComment = comment
        this.pinned = pinned
    }

    fun addReplies(data: List<CommentReply>, hasMore: Boolean) {
        replies.addAll(data)
        this.hasMore = hasMore
        notifyDataSetChanged()
    }

    fun addReply(reply: CommentReply) {
        replies.add(reply)
        notifyItemInserted(itemCount - 1)
    }

    fun removeReply(position: Int, reply: CommentReply) {
        replies.remove(reply)
        notifyItemRemoved(position)
        listener.onReplyChanged(reply, true)
    }

    override fun getItemCount(): Int = (if (mainComment == null) 0 else 1) + replies.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_comment, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val main = mainComment
        if (main != null && position == 0) {
            holder.bind(main.user, main.message)
            holder.itemView.setOnLongClickListener(null)
            return
        }
        val reply = replies[position - (if (main == null) 0 else 1)]
        holder.bind(reply.user, reply.message)
        holder.itemView.setOnLongClickListener {
            listener.onDeleteReply(holder.bindingAdapterPosition, reply)
            true
        }
        if (position == itemCount - 1 && hasMore) {
            hasMore = false
            listener.onLoadMore()
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        private val author: TextView = view.findViewById(R.id.comment_author)
        private val content: TextView = view.findViewById(R.id.comment_content)

        fun bind(user: CommentUser, message: List<CommentText>) {
            author.text = user.name
            content.text = message.lastOrNull()?.content.orEmpty()
        }
    }
}
