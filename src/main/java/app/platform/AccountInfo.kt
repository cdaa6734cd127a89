/*
 * Contract for an account's active and verified flags, plus its nullable name and email.
 */
package app.platform

interface AccountInfo {
    fun isActive(): Boolean

    val displayName: String?

    val email: String?

    fun isVerified(): Boolean
}
