/*
 * Shows the loading, error or idle state of a home list as a single row. During loading, a
 * self-rescheduling runnable cycles trailing dots on a main-thread handler; on error, a message
 * and a retry button appear. `bind` picks the branch from the LoadState and then always resets the
 * retry listener. An attach-state listener stops the dot loop when the row leaves the window and
 * restarts it on return, so the timer runs only while the row is visible and attached.
 */
package app.ui.channel

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ActionBinding
import base.BaseViewHolder
import com.welsavo.app.brivetec.R
import state2.LoadState

class HomeDefaultStateViewHolder(private val binding: ActionBinding) :
    BaseViewHolder(binding.root) {
    /**
     * Posts to the main looper, so the runnable may update views directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Created on the first call to startDotAnimation and then reused, so removeCallbacks always
     * targets the one loop that is scheduled.
     */
    private var dotRunnable: Runnable? = null
    private var dotCount = 0
    private val maxDots = 3
    private val delayMillis = 500L

    init {
        // Pauses the dot loop while the item is off the window and continues it on return.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Restarts only while the loading group is shown, so an error or idle row that
                // comes back does not resume dots.
                if (binding.group.isVisible) {
                    dotRunnable?.let {
                        handler.removeCallbacks(it)
                        // Removing before posting leaves at most one pending frame, even if a
                        // frame was still queued.
                        handler.postDelayed(it, delayMillis)
                    }
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                dotRunnable?.let { handler.removeCallbacks(it) }
            }
        })
    }

    companion object {

        fun create(parent: ViewGroup): RecyclerView.ViewHolder {
            val bindView = ActionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return HomeDefaultStateViewHolder(bindView)
        }
    }

    fun bind(state: LoadState, retryClickListener: ((View) -> Unit)?) {
        when (state) {
            is LoadState.Loading -> {
                // Called on every Loading bind; startDotAnimation cancels the pending frame first,
                // so repeated binds do not speed the loop up.
                startDotAnimation()
                setLoadingVisible(true)
                setText("")
                setTextVisible(false)
                setRetryVisible(false)
                binding.button.isVisible = false
            }

            is LoadState.Error -> {
                // Stops the loop and puts back the loading title and empty dots, so a later
                // Loading bind starts from a clean label.
                resetState()
                setLoadingVisible(false)
                setText(state.errorInfo.getMessage())
                setTextVisible(true)
                setRetryVisible(true)
                binding.button.isVisible = true
            }

            else -> {
                resetState()
                setLoadingVisible(false)
                setText("")
                setTextVisible(false)
                setRetryVisible(false)
            }
        }

        // Runs for every state, so a null listener clears the click handler left by an earlier
        // bind.
        setRetryListener(retryClickListener)
    }

    fun setLoadingVisible(isVisible: Boolean) {
        binding.group.isVisible = isVisible
    }

    fun setRetryListener(retryClickListener: ((View) -> Unit)?) {
        binding.button.setOnClickListener(
            retryClickListener?.let { clickListener -> View.OnClickListener { it -> clickListener.invoke(it) } })
    }

    fun setRetryVisible(isVisible: Boolean) {
        binding.button.isVisible = isVisible
    }

    fun setText(text: String) {
        binding.label.text = text
    }

    fun setTextVisible(isVisible: Boolean) {
        binding.label.isVisible = isVisible
    }

    fun startDotAnimation() {
        dotRunnable?.let { handler.removeCallbacks(it) }
        if (dotRunnable == null) {
            // Reschedules itself and cycles through up to maxDots trailing dots
            dotRunnable = Runnable {
                // The next frame is scheduled before the text changes, so the loop continues until
                // removeCallbacks stops it.
                handler.postDelayed(dotRunnable!!, delayMillis)
                val dots = StringBuilder()
                // With maxDots 3, successive frames show ".", "..", "...", then "" as dotCount
                // goes 1, 2, 3, then back to 0.
                if (dotCount == maxDots) {
                    // reset the dots
                    dotCount = 0
                } else {
                    dotCount++
                    for (i in 1..dotCount) {
                        dots.append(".")
                    }
                }
                binding.text.text = dots.toString()
            }
        }
        // Runs the first frame right away instead of waiting 500 ms. dotCount is not reset, so the
        // cycle continues from where it last stopped.
        dotRunnable?.run()
    }

    fun resetState() {
        dotRunnable?.let { handler.removeCallbacks(it) }
        // Only the title and dot text are reset; dotCount keeps its value.
        binding.title.text = itemView.context.getString(R.string.holo_loading)
        binding.text.text = ""
    }
}
