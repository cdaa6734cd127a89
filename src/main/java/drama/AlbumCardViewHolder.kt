package drama

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.image.load.ImageLoader
import base.BaseViewHolder
import com.welsavo.app.brivetec.R

/**
 * A ranked album card: the poster, the album's name and the rank badge, a star (thumb) under
 * the rank's digit (tag).
 */
class AlbumCardViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private val posterView: ImageView = itemView.findViewById(R.id.poster)
    private val thumbView: ImageView = itemView.findViewById(R.id.thumb)
    private val tagView: ImageView = itemView.findViewById(R.id.tag)
    private val titleView: TextView = itemView.findViewById(R.id.title)

    fun bindTitle(title: String?) {
        titleView.text = title
    }

    fun bindThumbUrl(url: String?) {
        ImageLoader.with(itemView.context)
            .load(url)
            .placeholder(R.drawable.placeholder_640)
            .centerCrop()
            .into(posterView)
    }

    /**
     * The rank is the position plus one: ranks 1 to 9 on a yellow star with their own digit, 10 to
     * 20 on a pink-yellow star with their last digit.
     */
    fun bindPosition(position: Int) {
        val rankNum = position + 1
        val rankIconName: String = when {
            rankNum < 10 -> {
                thumbView.setImageResource(R.drawable.vector_yellow_star)
                "vector_rank_$rankNum"
            }
            rankNum in 10..20 -> {
                thumbView.setImageResource(R.drawable.vector_pink_yellow_star)
                "vector_rank_${rankNum % 10}"
            }
            else -> ""
        }
        val drawableId = itemView.resources.getIdentifier(rankIconName, "drawable", itemView.context.packageName)
        tagView.setImageResource(drawableId)
    }

    companion object FACTORY {
        fun create(itemView: View): AlbumCardViewHolder = AlbumCardViewHolder(itemView)
    }
}
