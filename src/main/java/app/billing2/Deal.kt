/*
 * Holds one deal record as Gson reads it from JSON. The setters are private and the class assigns
 * them nowhere, so values come from Gson writing the fields. equals, hashCode and toString all use
 * the same six fields, so two deals are equal only when each one matches.
 */
package app.billing2

import java.io.Serializable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Deal : Serializable {
    @SerializedName("id")
    @Expose
    var dealId: Int = 0
        private set

    @SerializedName("name")
    @Expose
    lateinit var dealName: String
        private set

    @SerializedName("status")
    @Expose
    private var dealStatus: Int = 0

    @SerializedName("gracePeriod")
    @Expose
    private var gracePeriod: Long = 0

    @SerializedName("cancelledAt")
    @Expose
    var cancelledAt: Long = 0L
        private set

    @SerializedName("maxPeriod")
    @Expose
    var maxPeriod: Int = 0
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is Deal)
            return false

        if (dealId != other.dealId)
            return false

        if (dealName != other.dealName)
            return false

        if (dealStatus != other.dealStatus)
            return false

        if (gracePeriod != other.gracePeriod)
            return false

        if (cancelledAt != other.cancelledAt)
            return false

        if (maxPeriod != other.maxPeriod)
            return false

        return true
    }

    /**
     * Folds the fields in the same order equals checks them, multiplying by 31 at each step, so
     * equal deals hash alike. For example, id 1 and a name hash h give 31 + h before the status
     * step. Int overflow just wraps.
     */
    override fun hashCode(): Int {
        var result = dealId.hashCode()
        result = 31 * result + dealName.hashCode()
        result = 31 * result + dealStatus.hashCode()
        result = 31 * result + gracePeriod.hashCode()
        result = 31 * result + cancelledAt.hashCode()
        result = 31 * result + maxPeriod.hashCode()
        return result
    }

    override fun toString(): String {
        // cancelledAt is labelled cancelledTimestampMillis here, so log text does not match the
        // JSON key.
        return "Deal(id=$dealId, name=$dealName, status=$dealStatus, gracePeriod=$gracePeriod, cancelledTimestampMillis=$cancelledAt, maxPeriod=$maxPeriod)"
    }
}
