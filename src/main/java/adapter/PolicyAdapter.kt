package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.CheckableItemBinding
import base.BaseListAdapter
import base.BaseViewHolder
import com.welsavo.app.brivetec.entity.account.Policy

/**
 * Policies with a check box each; a check change reports the row's index, a click on the title
 * reports the policy to the item click listener.
 */
class PolicyAdapter : BaseListAdapter<Policy, PolicyAdapter.PolicyViewHolder>() {

    private var policyCheckedChangeListener: ((Int, Boolean) -> Unit)? = null

    fun setOnPolicyCheckedChangeListener(listener: (Int, Boolean) -> Unit) {
        policyCheckedChangeListener = listener
    }

    override fun onBindViewHolder(holder: PolicyViewHolder, position: Int) {
        with(getItem(position)) {
            holder.bind(this) { isChecked -> policyCheckedChangeListener?.invoke(position, isChecked) }
            bindItemClick(position, holder.titleView, this)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PolicyViewHolder.create(parent)

    class PolicyViewHolder private constructor(private val binding: CheckableItemBinding) : BaseViewHolder(binding.root) {
        val titleView get() = binding.primaryText

        fun bind(policy: Policy, onCheckedChange: (Boolean) -> Unit) {
            binding.primaryText.text = policy.title
            // The listener is set after the state, so binding a row reports no change.
            binding.checkBox.setOnCheckedChangeListener(null)
            binding.checkBox.isChecked = policy.accept
            binding.checkBox.setOnCheckedChangeListener { _, isChecked -> onCheckedChange(isChecked) }
        }

        companion object {
            fun create(parent: ViewGroup): PolicyViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = CheckableItemBinding.inflate(inflater, parent, false)
                return PolicyViewHolder(binding)
            }
        }
    }
}
