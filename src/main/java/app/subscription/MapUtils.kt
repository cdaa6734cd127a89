package app.subscription

/**
 * Map 擴展函數：類型安全地獲取 Boolean 值
 * 如果值不是 Boolean 類型，則返回預設值
 *
 * @param key Map 的鍵
 * @param default 預設值
 * @return Boolean 值
 */
fun Map<String, Any?>.getBoolean(key: String, default: Boolean): Boolean {
    // A missing key, a null value or a non-Boolean value all yield default.
    return (this[key] as? Boolean) ?: default
}
