/*
 * Holds one ownership response: the current order, a retained order, ownership records and
 * unfulfilled orders, read from the key unfulfilleds. Each is null when its key is absent.
 */
package api.model5

import api.model2.OwnershipRecord
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ApiOwnershipEnvelop(
        @Expose
        @SerializedName("order")
        val order: ApiOrder? = null,
    
        @Expose
        @SerializedName("retainOrder")
        val retainOrder: ApiOrder? = null,
    
        @Expose
        @SerializedName("ownerships")
        val ownerships: List<OwnershipRecord>? = null,
    
        @Expose
        @SerializedName("unfulfilleds")
        val unfulfilledOrders: List<ApiUnfulfilledOrder>? = null
)
