package com.welsavo.app.brivetec.entity.channel

import java.io.Serializable

/**
 * 頻道
 */
data class Channel(
    val id: Int, // Channel ID
    val name: String, // Channel Name
    val priority: Int, // 擺放優先次序
    val description: String, // 頻道介紹
    val bannerUrl: String, // 頻道的大圖
    val bannerSwatchColor: String, // 適合漸層的顏色
    val placements: List<Placement>,
    val contentRatingId: Int, // 分級編號
    val contentRatingAge: Int, // 分級級數
    val contentRatingName: String, // 分級給外觀顯示用的文字
    val sorts: List<Sort>,
    val dimensions: List<Dimension>
) : Serializable {

    /**
     * True only for an age of exactly 18; any higher age returns false.
     */
    fun isGradeR() = contentRatingAge == 18
}
