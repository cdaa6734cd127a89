/*
 * Wraps the missions list of TorreVan entries from a JSON response; equality compares the lists
 * element by element in order, and a null list hashes to 0.
 */
package api.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

class TorreVanEnvelope(
    @SerializedName("missions") val missions: List<TorreVan>? = null,
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TorreVanEnvelope) return false

        if (missions != other.missions) return false

        return true
    }

    override fun hashCode(): Int {
        return missions?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ApiTorreVanEnvelope(missions=$missions)"
    }
}
