package valbevan

/**
 * Banner 內容介面
 */
interface BannerContent {
    val title: CharSequence // 內容文字顯示
    val buttonText: String // Button/CTA 文字內容
    val eventName: String // 事件名稱
    /**
     * Implementations use 5000 for start banners, -1 for finish banners and 0 for empty ones.
     */
    val duration: Int // Banner 顯示時間
}
