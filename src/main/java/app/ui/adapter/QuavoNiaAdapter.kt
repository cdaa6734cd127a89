/*
 * Shows QuavoNia items as styled cards whose template, texts, tags, colors and main image all come
 * from each item's metadata. The adapter keeps one click callback and one close callback. Each
 * bind wraps them in lambdas that read the fields only when fired, so setOnClick or setOnClose
 * also reach rows that are already bound. submitChannel replaces the whole list with a single
 * item.
 */
package app.ui.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import app.image.load.ImageLoader
import app.ui.binding.QuavoNiaCardBinding
import com.welsavo.app.brivetec.entity.quavonia.QuavoNia
import com.welsavo.app.brivetec.widget.QuavoNiaCardView
import kotlin.collections.listOf
import base.BaseListAdapter
import base.BaseViewHolder

class QuavoNiaAdapter : BaseListAdapter<QuavoNia, QuavoNiaAdapter.QuavoNiaViewHolder>() {
    private var onClick: (() -> Unit)? = null
    private var onClose: (() -> Unit)? = null

    override fun onBindViewHolder(holder: QuavoNiaViewHolder, position: Int) {
        holder.bind(getItem(position), { onClick?.invoke() }, { onClose?.invoke() })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = QuavoNiaViewHolder.create(parent)

    fun submitChannel(quavoNia: QuavoNia) = submitList(listOf(quavoNia))
    fun setOnClick(onClick: (() -> Unit)?) { this.onClick = onClick }
    fun setOnClose(onClose: (() -> Unit)?) { this.onClose = onClose }

    class QuavoNiaViewHolder private constructor(private val binding: QuavoNiaCardBinding): BaseViewHolder(binding.root) {

        fun bind(quavoNia: QuavoNia, clickListener: () -> Unit, closeListener: () -> Unit) {
            // Templates A, B and C map to 1, 2 and 3; any other value becomes 0.
            val templateInt = when(quavoNia.templateType) {
                QuavoNia.Template.A -> 1
                QuavoNia.Template.B -> 2
                QuavoNia.Template.C -> 3
                else -> 0
            }

            binding.channelCard.apply {
                setTemplate(templateInt)

                // Content
                setTitle(quavoNia.metadata.title)
                setSubTitle(quavoNia.metadata.subtitle)
                // The type list is spread into setTags as separate arguments, so an empty list
                // passes none.
                setTags(*quavoNia.metadata.types.toTypedArray())

                // Color
                setBgColor(Color.parseColor(quavoNia.metadata.backgroundColorString))
                // The text color string also colors the close control. Color.parseColor throws
                // IllegalArgumentException for a string it cannot parse, so a malformed color in
                // the metadata makes the bind fail.
                setCloseColor(Color.parseColor(quavoNia.metadata.textColorString))
                setTextColor(Color.parseColor(quavoNia.metadata.textColorString))

                // Image
                setMainImage { view -> ImageLoader.with(context).load(quavoNia.metadata.mainImageUrl).into(view) }

                // Behavior
                setOnEventListener(object : QuavoNiaCardView.OnEventListener {
                    // Main clicks and close clicks go to the lambdas from bind, and those call the
                    // adapter's current callbacks, if any are set.
                    override fun onMainClick() {
                        clickListener.invoke()
                    }

                    override fun onCloseClick() {
                        closeListener.invoke()
                    }
                })
            }
        }

        companion object {
            fun create(parent: ViewGroup): QuavoNiaViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = QuavoNiaCardBinding.inflate(layoutInflater, parent, false)
                return QuavoNiaViewHolder(binding)
            }
        }
    }
}
