package app.subscription

/**
 * 配置事件總線
 * 依 Key 訂閱配置更新
 *
 * 實現特點：
 * - 支援多種 Key 與投遞模式（All / WaitForRemote）
 * - 提供 subscribe 方法
 */
interface EventBus {
    /** 訂閱 Key（例如 "diagnostics.androidSDK"、"analyticsSDK.androidSDK"）*/
    sealed class Key(val value: String) {
        /**
         * The value string is the subscription key; each Key is a single data object, so two
         * references to the same key are always equal.
         */
        data object Diagnostics : Key("diagnostics.androidSDK")
        data object AnalyticsSdk : Key("analyticsSDK.androidSDK")
    }

    /** 配置來源 */
    enum class ConfigSource { CACHE, REMOTE }

    /** 訂閱回呼 */
    fun interface ConfigCallback { fun onConfig(config: Map<String, Any>, source: ConfigSource, timestamp: Long?) }

    /** 投遞模式 */
    sealed class DeliveryMode  {
        data object All : DeliveryMode()
        /**
         * Only this mode carries a timeout, in milliseconds; subscribe uses All when no mode is
         * given.
         */
        data class WaitForRemote(val timeoutMs: Long) : DeliveryMode()
    }

    /** 訂閱某個 Key */
    fun subscribe(
        key: Key,
        deliveryMode: DeliveryMode = DeliveryMode.All,
        callback: ConfigCallback
    )
}
