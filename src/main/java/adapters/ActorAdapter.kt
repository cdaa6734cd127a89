/*
 * Shows each ActorInfo as one line of text: a SingleTextBinding row is inflated per holder, filled
 * with the actor's name on bind, and handed to the base adapter's click binding.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import base.BaseListAdapter
import base.BaseViewHolder
import app.ui.binding.SingleTextBinding
import com.welsavo.app.brivetec.entity.drama.ActorInfo

class ActorAdapter : BaseListAdapter<ActorInfo, ActorAdapter.ActorViewHolder>() {

    override fun onBindViewHolder(holder: ActorViewHolder, position: Int) {
        val actor = getItem(position)
        holder.bindName(actor.name)
        // The whole ActorInfo is passed as the click payload, not only its name, so a click
        // handler can read any field of the actor.
        bindItemClick(position, holder.itemView, actor)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActorViewHolder =
        ActorViewHolder(SingleTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    class ActorViewHolder(private val binding: SingleTextBinding) : BaseViewHolder(binding.root) {

        fun bindName(name: String) {
            binding.text.text = name
        }
    }
}
