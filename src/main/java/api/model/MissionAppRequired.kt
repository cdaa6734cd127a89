/*
 * Wraps the version read from the android key of the appVersion object on a TorreVan mission.
 */
package api.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

class MissionAppRequired(
    @SerializedName("android") val requiredNumber: MissionAppRequiredNumber? = null,
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MissionAppRequired) return false

        if (requiredNumber != other.requiredNumber) return false

        return true
    }

    override fun hashCode(): Int {
        // A null requiredNumber hashes to 0; otherwise the hash is that of the
        // MissionAppRequiredNumber.
        return requiredNumber?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ApiMissionAppRequired(requiredNumber=$requiredNumber)"
    }
}
