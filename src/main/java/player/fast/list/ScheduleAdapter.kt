/*
 * Lists channel schedules as Triples of ScheduleData, a poster URL used when a current program
 * exists, and a fallback poster URL used when none does. One schedule is held as selected and
 * matched by fastId; its row gets a themeRed title and a subtitle built from the selected
 * schedule's own program. setSelectedSchedule also rewrites the matching list entries with the
 * selected program and its landscape poster, then passes the list back through setItems. Each bind
 * registers the row click with bindItemClick, passing the whole Triple.
 */
package player.fast.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import base.BaseListAdapter
import base.BaseViewHolder
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.fast.FastLiveProgram
import com.welsavo.app.brivetec.entity.fast.FastVodProgram
import app.ui.binding.ListItemCardBinding
import app.image.load.ImageLoader
import schedule.ScheduleData

class ScheduleAdapter : BaseListAdapter<Triple<ScheduleData, String, String>, ScheduleAdapter.ScheduleViewHolder>() {

    /**
     * This starts as a default ScheduleData, not null, so until a schedule is set, rows are
     * compared with that default's fastId.
     */
    private var selectedSchedule: ScheduleData? = ScheduleData()

    /**
     * Gives the index of the first row whose fastId equals the selected one, or 0 when none
     * matches.
     */
    val selectedPosition: Int
        get() = this.getItems().indexOfFirst { it.first.fastId == selectedSchedule?.fastId }
            .takeIf { it != -1 } ?: 0

    override fun onBindViewHolder(holder: ScheduleViewHolder, position: Int) {
        val data: Triple<ScheduleData, String, String> = getItem(position)
        val schedule = data.first
        holder.setTitle(schedule.fastTitle)
        // A live or VOD current program uses the poster in second; with no program the row shows
        // the none string and the fallback poster in third.
        when (val program = schedule.currentProgram) {
            is FastLiveProgram -> {
                holder.setSubtitle(program.liveProgramName)
                holder.setPosterUrl(data.second)
            }
            is FastVodProgram -> {
                holder.setSubtitle(program.dramaName + " " + program.episodeName)
                holder.setPosterUrl(data.second)
            }
            else -> {
                holder.setSubtitle(
                        holder.itemView.context.getString(R.string.none)
                )
                holder.setPosterUrl(data.third)
            }
        }

        // On the selected row the subtitle is overwritten with the selected schedule's program:
        // the live name or the drama name, or the none string, then a space and the episode name
        // for VOD only. For example, VOD "Drama"/"Ep 3" gives "Drama Ep 3", while a live "News"
        // gives "News " with a trailing space.
        val selected = selectedSchedule
        if (selected != null && schedule.fastId == selected.fastId) {
            holder.setTitleColor(ContextCompat.getColor(holder.itemView.context, R.color.themeRed))
            holder.setSubtitle(
                (selected.currentProgram
                        ?.let { (it as? FastLiveProgram)?.liveProgramName ?: (it as? FastVodProgram)?.dramaName }
                        ?: holder.itemView.context.getString(R.string.none)
                ) + " " + (selected.currentProgram as? FastVodProgram)?.episodeName.orEmpty()
            )
        } else {
            holder.setTitleColor(ContextCompat.getColor(holder.itemView.context, R.color.gray23x))
        }
        // The click is bound on every bind, so it always carries the current Triple for this
        // position.
        super.bindItemClick(position, holder.itemView, data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ListItemCardBinding.inflate(inflater, parent, false)
        return ScheduleViewHolder(binding)
    }

    /**
     * 將 List 中與選定資料相同 id 的項目更新為選定的節目與海報
     */
    fun setSelectedSchedule(selectedSchedule: ScheduleData?) {
        this.selectedSchedule = selectedSchedule

        // The list returned by getItems must be a MutableList, because the cast throws otherwise.
        val mutableList = this.getItems() as MutableList<Triple<ScheduleData, String, String>>
        mutableList.forEachIndexed { index, data ->
            val program = data.first

            // Each row with a matching fastId gets a copy of its ScheduleData with currentProgram
            // replaced. Its poster becomes the program's landscapePosterUrl, or stays at second
            // when that is null, and third is left unchanged. A null selection changes no entries.
            if (selectedSchedule != null && program.fastId == selectedSchedule.fastId) {
                val updatedSchedule = data.first.copy(currentProgram = selectedSchedule.currentProgram)
                val updatePosterUrl = selectedSchedule.currentProgram?.landscapePosterUrl ?: data.second
                mutableList[index] = Triple(updatedSchedule, updatePosterUrl, data.third)
            }
        }
        this.setItems(mutableList)
    }

    /**
     * setTitle writes to the subtitle view and setSubtitle to the title view. setTitleColor takes
     * an already resolved color int, not a resource id.
     */
    class ScheduleViewHolder(private val binding: ListItemCardBinding) : BaseViewHolder(binding.root) {
        fun setSubtitle(content: String) {
            binding.title.text = content
        }

        fun setPosterUrl(imageUrl: String) {
            ImageLoader.with(itemView.context)
                    .load(imageUrl)
                    .into(binding.icon)
        }

        fun setTitle(title: String) {
            binding.subtitle.text = title
        }

        fun setTitleColor(color: Int) {
            binding.subtitle.setTextColor(color)
        }
    }
}
