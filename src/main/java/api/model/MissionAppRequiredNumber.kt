/*
 * Holds a three-part version number read from JSON, where the patch key fills build; each part is
 * 0 when the Kotlin constructor is called without it.
 */
package api.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

class MissionAppRequiredNumber(
    @SerializedName("major") val major: Int = 0,
    @SerializedName("minor") val minor: Int = 0,
    @SerializedName("patch") val build: Int = 0,
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MissionAppRequiredNumber) return false

        if (major != other.major) return false
        if (minor != other.minor) return false
        if (build != other.build) return false

        return true
    }

    /**
     * Example: major 1, minor 2, build 3 hashes to (1*31+2)*31+3 = 1026.
     */
    override fun hashCode(): Int {
        var result = major.hashCode()
        result = 31 * result + minor.hashCode()
        result = 31 * result + build.hashCode()
        return result
    }

    override fun toString(): String {
        return "ApiMissionAppRequiredNumber(major=$major, minor=$minor, build=$build)"
    }
}
