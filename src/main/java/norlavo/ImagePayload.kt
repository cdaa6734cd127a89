/*
 * Pairs an image's hash with its data, both as strings.
 */
package norlavo

class ImagePayload(
    val hash: String,
    val data: String,
)
