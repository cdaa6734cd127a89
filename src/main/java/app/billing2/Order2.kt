/*
 * Holds one charged order as Gson reads it from JSON: its id, status, charge time and payment
 * gateway. The id and gateway are lateinit with private setters, so deserialization must fill them
 * before equals, hashCode or toString run, or those calls throw.
 */
package app.billing2

import com.welsavo.app.brivetec.entity.purchase.PaymentGateway
import java.io.Serializable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Order2 : Serializable {

    @SerializedName("id")
    @Expose
    lateinit var orderId: String
        private set

    @SerializedName("status")
    @Expose
    private var orderStatus: Int = 0

    @SerializedName("chargedAt")
    @Expose
    private var chargedAt: Long = 0

    @SerializedName("paymentGateway")
    @Expose
    lateinit var paymentGateway: PaymentGateway
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is Order2)
            return false

        if (orderId != other.orderId)
            return false

        if (orderStatus != other.orderStatus)
            return false

        if (chargedAt != other.chargedAt)
            return false

        if (paymentGateway != other.paymentGateway)
            return false

        return true
    }

    override fun hashCode(): Int {
        var result = orderId.hashCode()
        result = 31 * result + orderStatus.hashCode()
        result = 31 * result + chargedAt.hashCode()
        result = 31 * result + paymentGateway.hashCode()
        return result
    }

    override fun toString(): String {
        // chargedAt prints as chargedTimestampMillis under the prefix Order, so log text differs
        // from the JSON keys.
        return "Order(id=$orderId, status=$orderStatus, chargedTimestampMillis=$chargedAt, paymentGateway=$paymentGateway)"
    }
}
