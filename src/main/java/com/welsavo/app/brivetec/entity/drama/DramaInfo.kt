package com.welsavo.app.brivetec.entity.drama

import com.welsavo.app.brivetec.entity.Label
import java.io.Serializable
import java.util.Date

/**
 * Label, ActorInfo and the other element types must also be Serializable, or writing this object
 * throws NotSerializableException.
 */
data class DramaInfo(
    /** 劇集 id */
    val dramaId: String,
    /** 是否為電影，DramaInfo.TYPE_*  */
    val dramaType: String,
    /** 劇名 */
    val dramaName: String,
    /** 劇簡介 */
    val introduction: String,
    /** 是否為 VIP */
    val isVip: Boolean,
    /** 影片縮圖 */
    val thumbUrl: String,
    /** 垂直影片縮圖 */
    val thumbVerticalUrl: String,
    /** 影片類別 */
    val categoryId: Int,
    /** 拍攝年份 */
    val year: Int,
    /** 總集數 */
    val episodeTotal: Int,
    /** 已上架集數 */
    val episodeAvailable: Int,
    /** 影片狀態 */
    val dramaStatus: String,
    /** 公告 */
    val announcement: String,
    /** 平均分數 */
    val ratingAverage: Float,
    /** 評分次數 */
    val ratingCount: Int,
    /** 全站瀏覽次數 */
    val viewCount: Int,
    /** 近一周瀏覽次數 */
    val viewCountWeekly: Int,
    /** 劇標籤 */
    val labels: List<Label>,
    /** 劇內容分級 Id  */
    val contentGradeId: Int,
    /** 劇內容分級年齡 */
    val contentGradeAge: Int,
    /** 劇內容分級名稱 */
    val contentGradeName: String,
    /** 劇建立日期 */
    val createAt: Date,
    /** 演員實體列表 */
    val actors: List<ActorInfo>,
    /** 預告片實體列表 */
    val trailers: List<TrailersInfo>,
    /** 幕後花絮 */
    val behindTheScenes: List<BtsInfo>,
    /** 劇集實體列表 */
    val episodes: List<Episode>,
    /** 劇季數實體列表 */
    val seasons: List<Season>,
    /** 劇風格實體列表 */
    val genres: List<Genre>,
    /** 廣告設定介面 { 0: 無廣告, 1: 有廣告 } */
    val adSettingMode: Int = DRAMA_HAS_AD,
    /** 頻道 iD */
    val channelIds: List<Int>,
    /** 是否支援離線播放 */
    val isOfflineAvailable: Boolean,
    /** 編輯簡短說明 */
    val editorComment: String,
    /** 下架影片 */
    val isDelisted: Boolean = false
) : Serializable {

    /**
     * Any type other than TYPE_MOVIE, including an unknown string, is treated as not a movie.
     */
    val isMovie: Boolean
        get() = dramaType == TYPE_MOVIE

    /**
     * Any mode other than DRAMA_HAS_NO_AD counts as having ads, so an unknown value such as 2 or
     * -1 still shows ads.
     */
    fun hasAd(): Boolean = adSettingMode != DRAMA_HAS_NO_AD

    /**
     * Only an age of exactly 18 counts; 19 or higher would not be treated as R.
     */
    val isGradeR: Boolean
        get() = contentGradeAge == 18

    companion object {

        const val TYPE_MOVIE = "movie"

        const val TYPE_DRAMA = "drama"

        const val DRAMA_HAS_AD = 1

        const val DRAMA_HAS_NO_AD = 0
    }

}
