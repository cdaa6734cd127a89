/*
 * Constant log message for failing to find the Owner of a Compose view.
 */
package norlavo

internal object OwnerNotFoundMessage : () -> String {
    override fun invoke(): String = "Unable to find Owner from AndroidComposeView."
}
