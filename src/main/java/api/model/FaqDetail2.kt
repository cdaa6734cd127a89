/*
 * Binds one FAQ entry from JSON, with detail_id read into id plus a title and description; Faq2
 * holds a list of these, and its equality compares them through equals here.
 */
package api.model

import java.io.Serializable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FaqDetail2 : Serializable {

    @Expose
    @SerializedName("detail_id")
    var id: Int? = null

    @Expose
    @SerializedName("title")
    var title: String? = null

    @Expose
    @SerializedName("description")
    var description: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FaqDetail2) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (description != other.description) return false

        return true
    }

    /**
     * Example: id 2 with null title and description gives (2*31+0)*31+0 = 1922.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        return result
    }

    override fun toString(): String {
        return "ApiFaqDetail(id=$id, title=$title, description=$description)"
    }
}
