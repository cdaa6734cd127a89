package norlavo

import com.google.gson.GsonBuilder
import org.json.JSONObject
import java.nio.charset.StandardCharsets
import java.util.zip.Deflater

class EventCompressor {
    private val gson = GsonBuilder()
        .f()
        .create()

    fun encode(event: EventData): String {
        val jsonObject = JSONObject(gson.toJson(event))
        // The version tag exists only in this output, not on the event.
        jsonObject.put("v", "v1")
        val jsonString = jsonObject.toString()

        // Convert string to byte array
        val jsonBytes = jsonString.toByteArray()

        // Create output byte array (needs space for compressed data)
        val buffer = ByteArray(jsonBytes.size * 4)

        // Compress the data
        val compressor = Deflater()
        compressor.setInput(jsonBytes)
        compressor.finish()
        val compressedSize = compressor.deflate(buffer)
        compressor.end()

        // Get only the used portion of the buffer
        val gzippedBytes = buffer.copyOfRange(0, compressedSize)

        // ISO-8859-1 maps each byte to exactly one char, so no compressed byte is lost.
        val deflatedString = String(gzippedBytes, StandardCharsets.ISO_8859_1)
        // Gson wraps the string as a quoted, escaped JSON literal.
        return gson.toJson(deflatedString)
    }
}
