/*
 * Shows a list of City items as one text row each. Each holder inflates a CityItemBinding, and
 * binding writes the city's name into the row's root view. Each bound row is then passed to the
 * base adapter's interact with its position and item.
 */
package app.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.CityItemBinding
import base.BaseListAdapter
import base.BaseViewHolder
import com.welsavo.app.brivetec.entity.city.City

class CityAdapter : BaseListAdapter<City, CityAdapter.CityViewHolder>() {

    class CityViewHolder(private val binding: CityItemBinding) : BaseViewHolder(binding.root) {

        fun bindName(name: String) {
            binding.root.text = name
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Passing false keeps the row unattached, because RecyclerView adds it itself.
        val binding = CityItemBinding.inflate(inflater, parent, false)
        return CityViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindName(item.name)
        interact(position, holder.itemView, item)
    }
}
