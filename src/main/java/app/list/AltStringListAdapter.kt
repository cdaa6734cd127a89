/*
 * Shows a list of strings in a RecyclerView: setItems replaces the whole list and redraws every
 * row, and each row is an ImageTextBinding view whose holder receives its string through
 * bindCaption.
 */
package app.list

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.caption.CaptionViewHolder
import app.ui.binding.ImageTextBinding

class AltStringListAdapter : RecyclerView.Adapter<CaptionViewHolder>() {

    private var items = emptyList<String>()

    override fun onBindViewHolder(holder: CaptionViewHolder, position: Int) {
        holder.bindCaption(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CaptionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ImageTextBinding.inflate(inflater, parent, false)
        return CaptionViewHolder(binding)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(data: List<String>) {
        items = data

        // Redraws all rows because no per-item change is worked out; the lint warning for this is
        // suppressed above.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size
}
