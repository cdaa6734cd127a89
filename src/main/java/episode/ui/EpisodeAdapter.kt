/*
 * Binds EpisodeOption items into episode cards. Each bind sets the title alignment, offline icon
 * and title. It sets a label picked by EpisodeUtils.pickLabel, with a default built from color
 * resources, and a lock overlay driven by EpisodeUtils.availableState. It also sets the duration,
 * selection, thumbnail, watch progress and VIP hint. Two adapter fields feed every bind:
 * watchRecords, keyed by episode id, and defaultThumbUrl, the thumbnail fallback. setGravityCenter
 * and setWatchRecords redraw every row; setDefaultThumbUrl does not, so it affects only rows bound
 * after it.
 */
package episode.ui

import base.BaseListAdapter
import base.BaseViewHolder
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.drama3.DramaInfo2
import app.drm2.DownloadPaths
import app.image.load.ImageLoader
import app.player5.DramaEpisodeMediaSource
import app.support.formatDate
import app.ui.binding.ProgressCardBinding3
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.entity.Label
import episode.EpisodeUtils
import java.io.File
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

/**
 *  劇集adapter
 */

class EpisodeAdapter : BaseListAdapter<EpisodeOption, EpisodeAdapter.EpisodeViewHolder>() {
    /**
     * String format resources: the first receives hours then minutes, and the second receives
     * minutes only, as formatDuration passes them.
     */
    private val hoursMinutesFormatRes = 2131952059
    private val minutesFormatRes = 2131952060

    /**
     * String resource holding the date pattern that formatFreeTimestamp hands to formatDate for
     * the free-from hint.
     */
    private val freeDateFormatRes = 2131952938
    // 預設標籤的字體顏色
    private val labelTextColorRes = 2131100928
    // 預設標籤的背景顏色
    private val labelBackgroundColorRes = 2131100927

    private val defaultLabelTextRes = 2131951814

    private var gravityCenter = false

    private var watchRecords: Map<Int, DramaInfo2> = LinkedHashMap()
    private var defaultThumbUrl: String = ""
    /**
     * 將時間格式化，若是超過整點，顯示時分。
     * 若是不足 1 小時，僅顯示分鐘。
     * @param context Context
     * @param durationInMillis Long 影片時長（毫秒）
     */
    private fun formatDuration(context: Context, durationInMillis: Long): String {
        val durationInHours = TimeUnit.MILLISECONDS.toHours(durationInMillis)
        // Minutes are taken modulo 60 so they complement the whole hours. For example, 5,400,000
        // ms gives 1 hour 30 minutes, while 2,700,000 ms gives 0 hours and 45, which selects the
        // minutes-only format. Seconds are dropped, so anything under a minute shows 0.
        val durationInMin = TimeUnit.MILLISECONDS.toMinutes(durationInMillis) % 60
        return if (durationInHours > 0) {
            context.getString(hoursMinutesFormatRes, durationInHours, durationInMin)
        } else {
            context.getString(minutesFormatRes, durationInMin)
        }
    }

    private fun formatFreeTimestamp(context: Context, freeTimestampMillis: Long): String {
        val formatString = context.getString(freeDateFormatRes)
        return freeTimestampMillis.formatDate(formatString)
    }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        val item = getItem(position)
        // 設置標題排列
        holder.setGravityBias(gravityCenter)

        // 設置離線標誌是否顯示
        holder.setOfflineVisible(item.hasOffline)

        // 設置劇集標題
        holder.setTitle(item.episodeName)

        val userIsVip = App.sessionBridge.user.isVip()
        val userPackages = App.sessionBridge.user.getPackages()
        val nowMillis = System.currentTimeMillis()

        // Availability compares the current user's VIP flag and packages against the item's VIP
        // flag, packages and free time, using a single clock reading. Only availableWatch is used
        // below, to drive the lock overlay.
        val availableState = EpisodeUtils.availableState(userIsVip, userPackages, item.episodeIsVip, item.packages, item.freeTimestampMillis, nowMillis)

        val defaultLabelText = holder.itemView.context.getString(defaultLabelTextRes)
        // 字體顏色
        val textColor = holder.itemView.context.let {
            // Label stores colors as text, so each resolved color is turned into a hex string.
            // Integer.toHexString of an opaque color gives eight digits including alpha, e.g.
            // 0xFF112233 becomes "#ff112233", which Color.parseColor accepts later.
            ContextCompat.getColor(it, labelTextColorRes).let { color ->
                "#" + Integer.toHexString(color)
            }
        }
        // 背景顏色
        val backgroundColor = holder.itemView.context.let {
            ContextCompat.getColor(it, labelBackgroundColorRes).let { color ->
                "#" + Integer.toHexString(color)
            }
        }
        // 預設標籤
        val defaultLabel = Label(text = defaultLabelText, textColor = textColor,
                bgColor = backgroundColor)

        // 最高優先級標籤
        val pickLabel = EpisodeUtils.pickLabel(item.labels, defaultLabel)

        // 設置標籤文案
        holder.setLabelText(pickLabel.text)

        // 設置標籤文案顏色
        holder.setLabelTextColor(Color.parseColor(pickLabel.getTextColorString()))

        // 設置標籤背景顏色
        holder.setLabelBackground(Color.parseColor(pickLabel.getBackgroundColorString()))

        // 設置鎖（影片影格上的鎖）
        holder.setLockOverlayVisible(availableState.availableWatch.not())

        // 設置影片長度
        holder.setDurationText(formatDuration(holder.itemView.context, item.durationInMillis
                ?: 0))

        // 設置選中
        holder.setSelected(item.selected)

        bindItemClick(position, holder.itemView, item)

        // getPlayable casts to the requested type, so an item carrying a different Playable type
        // fails here with ClassCastException. The drama and episode ids read from it choose the
        // thumbnail and the watch record.
        val playable = item.getPlayable<DramaEpisodeMediaSource>()
        // Offline items load the thumbnail file from app storage, and the rest load the remote
        // screenshot. Both use defaultThumbUrl as a thumbnail request while the main image loads.
        if (item.hasOffline) {
            holder.loadDownloadedImage(playable.getDramaId(), playable.getEpisodeId(), defaultThumbUrl)
        } else {
            holder.loadScreenshot(playable.getDramaId(), playable.getEpisodeId(), defaultThumbUrl)
        }

        // 設置進度條
        val watchPosition = watchRecords[playable.getEpisodeId()]

        if (watchPosition == null) {
            // 沒有觀看紀錄
            holder.setProgressVisible(false)
        } else if (watchPosition.isNew){
            holder.setProgressVisible(true)
            holder.bindWatchProgress(watchPosition)
        } else {
            holder.setProgressVisible(true)
            holder.bindWatchProgress(watchPosition)
        }

        // vip hint
        holder.setVipHint("")
        // The hint is cleared first because holders are recycled. It is set only for a VIP episode
        // shown to a non-VIP user before its free time; e.g. a free time one day ahead shows that
        // date formatted.
        if (item.episodeIsVip) {
            if (App.sessionBridge.user.isVip().not() && item.freeTimestampMillis > System.currentTimeMillis()) {
                // 不是訂閱用戶，顯示免費倒數計時的時間
                holder.setVipHint(formatFreeTimestamp(holder.itemView.context, item.freeTimestampMillis))
            }
        }
    }

    /**
     * Each holder gets its own inflated binding, created without attaching to parent so the
     * RecyclerView can attach it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ProgressCardBinding3.inflate(layoutInflater, parent, false)
        return EpisodeViewHolder(binding)
    }

    fun setDefaultThumbUrl(defaultThumbUrl: String) {
        this.defaultThumbUrl = defaultThumbUrl
    }

    /**
     * Alignment applies to every row, so the whole list is redrawn.
     */
    fun setGravityCenter(gravityCenter: Boolean) {
        this.gravityCenter = gravityCenter
        notifyDataSetChanged()
    }

    /**
     * The map is kept by reference; changes made to it afterwards appear only when rows are next
     * bound.
     */
    fun setWatchRecords(watchRecords: Map<Int, DramaInfo2>) {
        this.watchRecords = watchRecords
        notifyDataSetChanged()
    }

    class EpisodeViewHolder(private val binding: ProgressCardBinding3) : BaseViewHolder(binding.root) {
        /**
         * 設置影片時長
         */
        fun setDurationText(text: String) {
            binding.title.text = text
        }

        /**
         * 設置劇集標題的對齊位置
         */
        fun setGravityBias(gravityCenter: Boolean) {
            // Clones the current constraints of contentLayout, changes only the title's horizontal
            // bias and applies them back, so all other constraints stay as they were.
            val set = androidx.constraintlayout.widget.ConstraintSet()
            set.clone(binding.contentLayout)
            val value = if (gravityCenter) 0.5F else 0.0F
            set.setHorizontalBias(binding.text2.id, value)
            set.applyTo(binding.contentLayout)
        }

        /**
         * 設置標籤的背景顏色
         */
        fun setLabelBackground(color: Int) {
            binding.subtitle.setBackgroundColor(color)
        }

        /**
         * 設置標籤文案
         */
        fun setLabelText(text: String) {
            binding.subtitle.text = text
        }

        /**
         * 設置標籤文案顏色
         */
        fun setLabelTextColor(color: Int) {
            binding.subtitle.setTextColor(color)
        }

        /**
         * 設置影格上的鎖
         */
        fun setLockOverlayVisible(isVisible: Boolean) {
            binding.card2.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        /**
         * 設置離線標示是否顯示
         */
        fun setOfflineVisible(visible: Boolean) {
            binding.icon.visibility = if (visible) View.VISIBLE else View.GONE
        }

        /**
         * 設置 VIP 提示
         */
        fun setVipHint(text: String) {
            binding.text.text = text
        }

        /**
         * 設置選取
         */
        fun setSelected(selected: Boolean) {
            binding.text2.isSelected = selected
        }

        /**
         * 透過 網路上的截圖 設置影格
         */
        fun loadScreenshot(dramaId: String, episodeId: Int, fallbackImageUrl: String) {
            // The positional placeholders put the drama id first and the episode id second into
            // the screenshot path.
            val imageUrl =  "https://media.example/api/epsScreenShot/%1\$s/%2\$s.jpg".format(dramaId, episodeId)
            ImageLoader.with(itemView.context)
                    .load(imageUrl)
                    .placeholder(2131231546)
                    .centerCrop()
                    .thumbnail(ImageLoader.with(itemView.context).load(fallbackImageUrl).centerCrop())
                    .into(binding.icon2)
        }

        /**
         * 當影片是離線模式時，使用本地圖片
         */
        fun loadDownloadedImage(dramaId: String, episodeId: Int, fallbackImageUrl: String) {
            // The path is relative and is resolved under the app's internal files directory.
            val imagePath = DownloadPaths.getEpisodeThumbnailPath(dramaId, episodeId) + "/" + DownloadPaths.getThumbnailFileName()
            val file = File(itemView.context.filesDir, imagePath)
            ImageLoader.with(itemView.context)
                .load(file)
                .placeholder(2131231546)
                .centerCrop()
                .thumbnail(ImageLoader.with(itemView.context).load(fallbackImageUrl).centerCrop())
                .into(binding.icon2)
        }

        /**
         * 設置標題
         */
        fun setTitle(title: String?) {
            binding.text2.text = title
        }

        /**
         * 設置觀看進度
         */
        fun bindWatchProgress(watchRecord: DramaInfo2) {
            // Max and secondary progress both come from likeCount, and primary progress comes from
            // playCount; each Long is truncated by toInt.
            binding.progressBar.max = watchRecord.likeCount.toInt()
            binding.progressBar.secondaryProgress = watchRecord.likeCount.toInt()
            binding.progressBar.progress = watchRecord.playCount.toInt()
        }

        /**
         * 設置觀看進度條是否顯示
         */
        fun setProgressVisible(visible: Boolean) {
            binding.progressBar.visibility = if (visible) View.VISIBLE else View.GONE
        }


    }
}
