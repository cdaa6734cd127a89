/*
 * Inflates a root layout into a given container and shows, hides or replaces a single child view
 * inside it.
 */
package app.ui.container

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.RootLayoutBinding
import app.eventbus2.ViewTransition

class ContainerView(container: ViewGroup) : ViewTransition<Unit>(
    container = container
) {

    /**
     * Inflated unattached so init can add it explicitly and read its id.
     */
    val binding: RootLayoutBinding = RootLayoutBinding.inflate(
        /* inflater = */ LayoutInflater.from(container.context),
        /* parent = */ container,
        /* attachToParent = */ false
    )

    val viewId: Int

    init {
        container.addView(binding.root)
        viewId = binding.root.id
    }

    override fun hide(withAnimation: Boolean) {
        // withAnimation is ignored; INVISIBLE keeps the layout's space reserved.
        binding.root.visibility = View.INVISIBLE
    }

    fun setContent(view: View?) {
        // Clearing first keeps at most one child; passing null just empties the container.
        binding.root.removeAllViews()
        view?.let {
            binding.root.addView(
                /* child = */ view,
                /* params = */ ConstraintLayout.LayoutParams(0, 0)
                    .apply {
                        // Zero size with all four edges tied to the parent makes the child fill
                        // the root.
                        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    }
            )
        }
    }

    fun show() {
        binding.root.visibility = View.VISIBLE
    }
}
