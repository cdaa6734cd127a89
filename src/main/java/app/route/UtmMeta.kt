package app.route

/**
 * UTM 行銷追蹤參數
 * 用於追蹤用戶來源和行銷活動
 *
 * @property utmCampaign 廣告活動名稱
 * @property utmContent 廣告內容標識
 * @property utmMedium 行銷媒體類型
 * @property utmSource 流量來源
 */
data class UtmMeta(
    val utmCampaign: String? = null,
    val utmContent: String? = null,
    val utmMedium: String? = null,
    val utmSource: String? = null
)
