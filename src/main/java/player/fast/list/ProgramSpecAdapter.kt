/*
 * Lists live and VOD programs and marks two separate states on them. The selected program shows a
 * broadcast badge, and the playing program gets a red title. Both are kept as references but
 * matched by key: id for FastLiveProgram, and dramaId plus episodeId for FastVodProgram, so a
 * different instance with the same keys still matches. Each setter stores its program and redraws
 * every row through notifyDataSetChanged.
 */
package player.fast.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import base.BaseListAdapter
import base.BaseViewHolder
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.fast.FastLiveProgram
import com.welsavo.app.brivetec.entity.fast.FastProgramSpec
import com.welsavo.app.brivetec.entity.fast.FastVodProgram
import app.ui.binding.TextPairBinding

class ProgramSpecAdapter : BaseListAdapter<FastProgramSpec,
        ProgramSpecAdapter.ProgramViewHolder>() {

    private var selectedProgram: FastProgramSpec? = null
    private var playingProgram: FastProgramSpec? = null

    /**
     * Finds the row that matches selectedProgram by the same keys onBindViewHolder uses, and falls
     * back to 0 when no row matches. For example, with items [live A, VOD B episode 2] and VOD B
     * episode 2 selected, the result is 1; a program absent from the list gives 0, so callers
     * never get -1.
     */
    val selectedPosition: Int
        get() = this.getItems()
                .indexOfFirst {
                    when (it) {
                        is FastLiveProgram -> it.id == (selectedProgram as? FastLiveProgram)?.id
                        is FastVodProgram -> it.dramaId == (selectedProgram as? FastVodProgram)?.dramaId &&
                                it.episodeId == (selectedProgram as? FastVodProgram)?.episodeId
                        else -> false
                    }
                }
                .takeIf { it != -1 } ?: 0

    override fun onBindViewHolder(holder: ProgramViewHolder, position: Int) {
        val program: FastProgramSpec = getItem(position)
        // Live and VOD rows each set title, broadcast badge and color, matched as selectedPosition
        // matches them.
        if (program is FastLiveProgram) {
            holder.setTitle(program.liveProgramName)
            holder.setBroadcastVisible(program.id == (selectedProgram as? FastLiveProgram)?.id)
            // The title is themeRed only when playingProgram is a live program with this id; every
            // other case is gray28x.
            holder.setTitleColor(if (program.id == (playingProgram as? FastLiveProgram)?.id) R.color.themeRed else R.color.gray28x)
        } else if (program is FastVodProgram) {
            holder.setTitle(program.dramaName + " " + program.episodeName)

            // The badge is shown only when selectedProgram is this FastVodProgram; otherwise it is hidden.
            val selected = selectedProgram as? FastVodProgram
            if (selected != null && program.dramaId == selected.dramaId && program.episodeId == selected.episodeId) {
                holder.setBroadcastVisible(true)
            } else {
                holder.setBroadcastVisible(false)
            }

            val playing = playingProgram as? FastVodProgram
            if (playing != null && program.dramaId == playing.dramaId && program.episodeId == playing.episodeId) {
                holder.setTitleColor(R.color.themeRed)
            } else {
                holder.setTitleColor(R.color.gray28x)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgramViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = TextPairBinding.inflate(inflater, parent, false)
        return ProgramViewHolder(binding)
    }

    /**
     * Selection only moves the badge, but every row is rebound because any two rows may change.
     */
    fun setSelectedProgram(program: FastProgramSpec?) {
        selectedProgram = program
        notifyDataSetChanged()
    }

    /**
     * The playing state changes title colors only; it is stored apart from selection, so one row
     * can be selected while another is playing.
     */
    fun setPlayingProgram(program: FastProgramSpec?) {
        playingProgram = program
        notifyDataSetChanged()
    }

    /**
     * setTitle and setTitleColor act on binding.subtitle, while setBroadcastVisible shows or hides
     * binding.title, which serves as the badge.
     */
    class ProgramViewHolder(private val binding: TextPairBinding) :
            BaseViewHolder(binding.root) {

        fun setBroadcastVisible(isVisible: Boolean) {
            binding.title.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        fun setTitle(content: String) {
            binding.subtitle.text = content
        }

        fun setTitleColor(colorRes: Int) {
            binding.subtitle.setTextColor(ContextCompat.getColor(itemView.context, colorRes))
        }
    }
}
