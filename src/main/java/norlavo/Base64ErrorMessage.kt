/*
 * Function object supplying a fixed error message for failed bitmap base64 conversion.
 */
package norlavo

object Base64ErrorMessage : () -> String {
    override fun invoke(): String =
        "Error getting base64 for bitmap rendering"
}
