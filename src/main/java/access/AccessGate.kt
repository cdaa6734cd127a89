package access

/**
 * A check that can hold something back from the current user.
 */
interface AccessGate {
    fun isBlocked(): Boolean
}
