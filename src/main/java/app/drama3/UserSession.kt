/*
 * Mutable, Serializable holder for a user's id, tokens and timestamp.
 */
package app.drama3

import java.io.Serializable

open class UserSession : Serializable {

    /**
     * userId must be set before it is read.
     */
    lateinit var userId: String

    var token: String? = null

    var refreshToken: String? = null

    var timestamp: Long = 0

    companion object
}
