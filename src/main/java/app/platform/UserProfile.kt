/*
 * Contract for a profile's nullable id, name and email, plus a VIP flag.
 */
package app.platform

interface UserProfile {
    fun getId(): String?

    fun getName(): String?

    fun getProfileEmail(): String?

    fun isVip(): Boolean
}
