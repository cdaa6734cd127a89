/*
 * Holds a Gson-mapped record of an id, an optional title and an embed URL, compared by all three
 * fields and Java-serializable.
 */
package api.model

import java.io.Serializable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Proclamation2 : Serializable  {

    /**
     * id and embedUrl are lateinit. If either is never set, for example when the JSON lacks the
     * key, equals, hashCode and toString throw UninitializedPropertyAccessException.
     */
    @Expose
    @SerializedName("id") lateinit var id: String

    @Expose
    @SerializedName("title") var title: String? = null

    @Expose
    @SerializedName("embedURL") lateinit var embedUrl: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Proclamation2) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (embedUrl != other.embedUrl) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + embedUrl.hashCode()
        return result
    }

    override fun toString(): String {
        return "ApiProclamation(" +
                "id=$id, " +
                "title=$title, " +
                "embedUrl=$embedUrl" +
                ")"
    }
}
