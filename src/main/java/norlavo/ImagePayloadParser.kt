package norlavo

import com.google.gson.Gson

/**
 * Reads the image payload text that [ViewInfo.render] writes into a node.
 */
internal object ImagePayloadParser {
    fun parse(text: String): ImagePayload = Gson().fromJson(text, ImagePayload::class.java)
}
