package episode.ui

import com.welsavo.app.brivetec.entity.Label
import com.welsavo.app.brivetec.entity.purchase.Package
import media.Playable

/**
 *  劇集資料model
 *
 *  @property episodeName 劇集名字
 *  @property episodeIsVip 是否vip
 *  @property packages 票卷資料
 *  @property labels 劇集標籤
 *  @property freeTimestampMillis 開放免費觀看的時間
 *  @property playable 必填欄位。來源的資料
 *  @property selected 是否選中
 *  @property durationInMillis 影片時長
 *  @property hasOffline 是否可以離線觀看
 */
data class EpisodeOption(
    val episodeName: String,
    var episodeIsVip: Boolean,
    val packages: List<Package>,
    val labels: List<Label>,
    var freeTimestampMillis: Long,
    private var playable: Playable,
    // UI用的變數
    var selected: Boolean = false,
    var durationInMillis: Long?,
    // 是否可以離線觀看
    var hasOffline: Boolean = false
) {

    /**
     * 播放資料的來源
     */
    fun <P : Playable> getPlayable(): P {
        // Unchecked cast: P is erased, so a wrong type only fails as ClassCastException where the
        // result is used.
        return playable as P
    }

    /**
     * Data class equality covers playable and the UI flags, so replacing the source or toggling
     * selected changes equals.
     */
    fun setPlayable(playable: Playable) {
        this.playable = playable
    }
}
