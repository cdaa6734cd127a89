package identity

import java.util.UUID

/**
 * Gives the identifiers that EventTracker attaches to the events of a screen.
 */
object IdentifierGenerator {

    @JvmStatic
    fun generate(): String {
        return UUID.randomUUID().toString()
    }
}
