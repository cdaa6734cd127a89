package app.support

import android.content.Intent
import android.os.Bundle

fun <T> Bundle.popExtra(key: String, defValue: T? = null): T? {
    val value = getExtra<T>(key)
    // The key is removed only when its value is non-null. A key mapped to null stays.
    if (value != null) {
        remove(key)
    }
    // defValue is also returned when the key is present but holds null.
    return value ?: defValue
}

fun <T> Intent.getIntentExtra(key: String): T? {
    return extras?.getExtra<T>(key)
}

fun <T> Bundle.getExtra(key: String): T? {
    // The cast is unchecked, so a wrong T fails where the value is used, not here.
    return if (containsKey(key)) get(key) as T else null
}

fun <T> Intent.popIntentExtra(key: String, defValue: T? = null): T? {
    val value = extras?.getExtra<T>(key)
    if (value != null) {
        extras?.remove(key)
    }
    return value ?: defValue
}
