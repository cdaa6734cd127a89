package fastcontrol

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.player.event.PipPlayerEvent
import app.ui.binding.TextOnlyBinding3
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.fast.FastLiveProgram
import com.welsavo.app.brivetec.entity.fast.FastProgramSpec
import com.welsavo.app.brivetec.entity.fast.FastVodProgram
import com.welsavo.app.brivetec.ui.player.fast.redux.PlayerFastState
import redux.Store

/**
 * The FAST player's notice: when a channel's signal comes, what it plays (the channel and its live
 * program, or its drama and episode) for five seconds; while a channel has no signal, that it has
 * none.
 */
class FastNoticeController(container: ViewGroup, private val store: Store<PlayerFastState>) {

    // The layout's own id is the countdown's, which shares the container.
    private val binding = TextOnlyBinding3.inflate(LayoutInflater.from(container.context), container, false).also {
        it.root.id = View.generateViewId()
        it.root.visibility = View.GONE
        container.addView(it.root)
    }

    private val handler = Handler(Looper.getMainLooper())
    private val hideTask = Runnable { binding.root.isVisible = false }

    /**
     * The id of the notice in its container.
     */
    val count: Int
        get() = binding.root.id

    init {
        store.subscribe(PipPlayerEvent::class.java) {
            when (it) {
                is PipPlayerEvent.OnSignal -> showSignal(it.fastProgram)
                is PipPlayerEvent.NoSignal -> show(
                    binding.root.context.getString(R.string.player_fast_hint_message_nosignal, it.dravoVex?.title.orEmpty()),
                    hideLater = false,
                )
                else -> Unit
            }
        }
    }

    private fun showSignal(program: FastProgramSpec?) {
        val context = binding.root.context
        val name = store.getState().fastTitle.orEmpty()
        val message = when (program) {
            is FastLiveProgram -> context.getString(R.string.player_fast_hint_message_live, name, program.liveProgramName)
            is FastVodProgram -> context.getString(R.string.player_fast_hint_message, name, program.dramaName, program.episodeName)
            else -> context.getString(R.string.player_fast_hint_message_nosignal, name)
        }
        show(message, hideLater = true)
    }

    private fun show(message: String, hideLater: Boolean) {
        handler.removeCallbacks(hideTask)
        binding.titleText.text = message
        binding.root.isVisible = true
        if (hideLater) handler.postDelayed(hideTask, 5_000L)
    }
}
