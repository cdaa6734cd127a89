package app.route

/**
 * 應用程式導航路由系統
 * 定義所有可用的路由及其參數
 *
 * 使用 Sealed class 確保類型安全的路由管理
 * - ChannelRoute: 頻道相關路由
 * - DramaRoute: 劇集相關路由
 * - SearchRoute: 搜尋頁面
 * - FilterRoute: 過濾頁面
 */
sealed class Route {
    /**
     * 頻道路由
     * @param channelId 頻道 ID
     */
    data class ChannelRoute(val channelId: Int) : Route()
    /**
     * A plain object, not a data object: it compares by identity and gets no generated toString,
     * unlike the data-class routes.
     */
    object HomeRoute : Route()

    /**
     * 劇集/影片路由
     * @param dramaId 影片 ID
     */
    data class DramaRoute(val dramaId: String) : Route()

    /**
     * 搜尋頁面路由
     */
    object SearchRoute : Route()

    /**
     * Library 頁面路由
     */
    object LibraryRoute : Route()

    /**
     * 設定頁面路由
     */
    object SettingsRoute : Route()

    /**
     * 個人頁面路由
     */
    object ProfileRoute : Route()

    /**
     * 瀏覽頁面路由
     */
    object BrowseRoute : Route()

    /**
     * 過濾頁面路由
     * @param channelId 頻道 ID
     */
    data class FilterRoute(val channelId: Int) : Route()
}
