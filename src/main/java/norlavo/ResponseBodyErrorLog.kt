/*
 * Builds a fixed message that the response body could not be read.
 */
package norlavo

class ResponseBodyErrorLog : () -> String {
    override fun invoke(): String = "Error: Unable to read response body"
}
