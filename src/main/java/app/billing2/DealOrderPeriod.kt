/*
 * Links one deal to one order at a given period index, as Gson reads it from JSON. Equality and
 * hashing cover the three private ints plus the nested Deal and Order2, whose own equals compare
 * all of their fields. Two periods are therefore equal only when the whole nested graph matches.
 */
package app.billing2

import java.io.Serializable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DealOrderPeriod : Serializable {

    @SerializedName("id")
    @Expose
    private var recordId: Int = 0

    @SerializedName("periodIndex")
    @Expose
    private var periodIndex: Int = 0

    @SerializedName("status")
    @Expose
    private var status: Int = 0

    @SerializedName("deal")
    @Expose
    lateinit var deal: Deal
        private set

    @SerializedName("order")
    @Expose
    lateinit var order: Order2
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is DealOrderPeriod)
            return false

        if (recordId != other.recordId)
            return false

        if (periodIndex != other.periodIndex)
            return false

        if (status != other.status)
            return false

        if (deal != other.deal)
            return false

        if (order != other.order)
            return false

        return true
    }

    override fun hashCode(): Int {
        var result = recordId.hashCode()
        result = 31 * result + periodIndex.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + deal.hashCode()
        result = 31 * result + order.hashCode()
        return result
    }

    override fun toString(): String {
        // The text starts with SourceInfoOrderDeal, not the class name, and embeds the nested
        // deal's and order's own toString output.
        return "SourceInfoOrderDeal(id=$recordId, periodIndex=$periodIndex, status=$status, deal=$deal, order=$order)"
    }
}
