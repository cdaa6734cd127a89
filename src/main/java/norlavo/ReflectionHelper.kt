package norlavo

import java.lang.reflect.Method

/**
 * Looks up a declared method with the given name and parameter types and makes it accessible.
 * Returns `null` if the lookup fails for any reason.
 */
internal fun Class<*>.getDeclaredMethodOrNull(
    name: String,
    vararg paramTypes: Class<*>,
): Method? {
    // Catching Throwable covers a missing method and also failures such as access errors, so
    // callers only need to check for null.
    return try {
        getDeclaredMethod(name, *paramTypes)
            .apply { isAccessible = true }

    } catch (e: Throwable) {
        // Unsupported method
        null
    }
}
