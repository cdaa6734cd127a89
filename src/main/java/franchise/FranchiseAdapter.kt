package franchise

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.load.ImageLoader
import base.BaseListAdapter
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.model.Drama

/** The series an actor plays in, as posters with their names. */
class FranchiseAdapter : BaseListAdapter<Drama, FranchiseAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val poster: ImageView = view.findViewById(R.id.franchise_poster)
        val name: TextView = view.findViewById(R.id.franchise_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_franchise, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val drama = getItem(position)
        holder.name.text = drama.dramaName
        ImageLoader.with(holder.poster).load(drama.postUrl).into(holder.poster)
        bindItemClick(position, holder.itemView, drama)
    }
}
