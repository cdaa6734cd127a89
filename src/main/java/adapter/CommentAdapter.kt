package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.comment.Comment
import com.welsavo.app.brivetec.entity.comment.Message
import recycler.BaseRecyclerAdapter

/**
 * A series' comments: the pinned ones first, then the others page by page. When the last one shows
 * while the last page said more follow, the listener is asked to load more.
 */
class CommentAdapter : BaseRecyclerAdapter<CommentAdapter.MessageHolder>() {

    /** What a list of comments or replies tells its screen. */
    interface OnItemListener<T> {
        fun onLoadMore()
        fun onPinClick(position: Int, data: T, isPinned: Boolean)
        fun onItemLongClick(position: Int, data: T, count: Int)
    }

    private val pinned = mutableListOf<Comment>()
    private val items = mutableListOf<Comment>()
    private var hasMore = false
    private var listener: ItemListener<Comment>? = null

    val lastPosition: Int
        get() = itemCount - 1

    fun setListener(listener: ItemListener<Comment>) {
        this.listener = listener
    }

    /** The pinned comments. */
    fun setItems(comments: List<Comment>) {
        pinned.clear()
        pinned.addAll(comments)
        notifyDataSetChanged()
    }

    fun appendItems(comments: List<Comment>, hasMore: Boolean) {
        items.addAll(comments)
        this.hasMore = hasMore
        notifyDataSetChanged()
    }

    fun addItem(comment: Comment) {
        items.add(comment)
        notifyItemInserted(itemCount - 1)
    }

    fun removeItem(index: Int) {
        items.removeAt(index)
        notifyDataSetChanged()
    }

    /** Empties the regular comments before their first page comes again. */
    fun reset() {
        items.clear()
        hasMore = false
        notifyDataSetChanged()
    }

    fun clear() {
        pinned.clear()
        reset()
    }

    override fun getItemCount(): Int = pinned.size + items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageHolder =
        MessageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_comment, parent, false))

    override fun onBindViewHolder(holder: MessageHolder, position: Int) {
        val isPinned = position < pinned.size
        val comment = if (isPinned) pinned[position] else items[position - pinned.size]
        holder.bind(comment)
        holder.reply.visibility = View.VISIBLE
        holder.reply.text = comment.repliesCount.toString()
        holder.itemView.setOnClickListener { listener?.onItemClick(position, comment, isPinned) }
        holder.itemView.setOnLongClickListener {
            if (!isPinned) listener?.onItemLongClick(position - pinned.size, comment, items.size)
            true
        }
        if (position == itemCount - 1 && hasMore) {
            hasMore = false
            listener?.onLoadMore()
        }
    }

    class MessageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val author: TextView = view.findViewById(R.id.comment_author)
        val content: TextView = view.findViewById(R.id.comment_content)
        val reply: TextView = view.findViewById(R.id.comment_reply)

        fun bind(message: Message) {
            author.text = message.author.name
            content.text = message.message.lastOrNull()?.content.orEmpty()
        }
    }
}
