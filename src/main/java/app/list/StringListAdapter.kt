/*
 * Shows a list of strings in a RecyclerView as plain label rows: setItems replaces the list and
 * redraws every row, and each LabelBinding row's holder receives its string through bindText.
 */
package app.list

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.caption.TextViewHolder
import app.ui.binding.LabelBinding

class StringListAdapter : RecyclerView.Adapter<TextViewHolder>() {

    private var items = emptyList<String>()

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        holder.bindText(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = LabelBinding.inflate(inflater, parent, false)
        return TextViewHolder(binding)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(data: List<String>) {
        items = data

        notifyDataSetChanged()
    }

    /**
     * The row count follows the last list given to setItems, and is zero until the first call.
     */
    override fun getItemCount(): Int = items.size
}
