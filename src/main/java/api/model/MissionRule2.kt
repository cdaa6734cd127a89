/*
 * Describes a mission rule read from JSON, with an optional drama id, a type string, an integer
 * value and the vipOnly flag read into isVip. TorreVan carries one as its rule, and its own
 * equality and hashing call into this class.
 */
package api.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

class MissionRule2(
    @SerializedName("dramaId") val dramaId: String? = null,

    /** 任務類別 */
    @SerializedName("type") val type: String? = null,

    @SerializedName("value") val value: Int = 0,

    /** 是否為vip專屬任務 */
    @SerializedName("vipOnly") val isVip: Boolean = false,
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MissionRule2) return false

        if (dramaId != other.dramaId) return false
        if (type != other.type) return false
        if (value != other.value) return false
        if (isVip != other.isVip) return false

        return true
    }

    /**
     * isVip hashes to 1231 for true and 1237 for false, so a difference in that flag alone still
     * changes the hash.
     */
    override fun hashCode(): Int {
        var result = dramaId.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + isVip.hashCode()
        return result
    }

    override fun toString(): String {
        return "ApiMissionRule(dramaId=$dramaId, type=$type, value=$value, isVip=$isVip)"
    }
}
