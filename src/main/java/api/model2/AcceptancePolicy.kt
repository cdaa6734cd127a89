/*
 * Holds one policy entry as Gson reads it from JSON, with its id, title, link and two flags, and
 * lets it pass through Java serialization. Every constructor parameter has a default, so Kotlin
 * adds a no-arg constructor and keys missing from the JSON keep 0, null or false.
 */
package api.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AcceptancePolicy(
        @SerializedName("id") val id: Int = 0, // policy id
        @SerializedName("title") val title: String? = null, // policy title
        @SerializedName("link") val link: String? = null, // policy link
        @SerializedName("required") val required: Boolean = false,
        @SerializedName("accept") val accept: Boolean = false // policy 是否接受
) : Serializable {

    /**
     * Two policies are equal only when all five fields match. hashCode mixes the same five fields,
     * so equal objects always hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AcceptancePolicy) {
            return false
        }
        if (id != other.id) {
            return false
        }
        if (title != other.title) {
            return false
        }
        if (link != other.link) {
            return false
        }
        if (required != other.required) {
            return false
        }
        if (accept != other.accept) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = result * 31 + (title?.hashCode() ?: 0)
        result = result * 31 + (link?.hashCode() ?: 0)
        result = result * 31 + required.hashCode()
        result = result * 31 + accept.hashCode()
        return result
    }

    /**
     * The text is labelled ApiPolicy rather than the class name, so logs show that label.
     */
    override fun toString(): String {
        return "ApiPolicy(" +
                "id=$id, " +
                "title=$title, " +
                "link=$link, " +
                "required=$required, " +
                "accept=$accept" +
                ")"
    }
}
