/*
 * Gson model of one order as read from JSON, nesting its product and share plan summary. Every
 * property is nullable and defaults to null, so a missing key leaves it null.
 */
package api.model5

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The JSON key latestStatus is read into status; every other property uses its own name as its
 * key.
 */
data class ApiOrder(
        @Expose
        @SerializedName("orderId")
        val orderId: String? = null,

        @Expose
        @SerializedName("source")
        val source: String? = null,

        @Expose
        @SerializedName("latestStatus")
        val status: String? = null,

        @Expose
        @SerializedName("productId")
        val productId: String? = null,

        @Expose
        @SerializedName("product")
        val product: ApiProduct? = null,

        @Expose
        @SerializedName("expiredAt")
        val expiredAt: Long? = null,

        @Expose
        @SerializedName("cancelledAt")
        val cancelledAt: Long? = null,

        @Expose
        @SerializedName("code")
        val code: String? = null,
    
        @Expose
        @SerializedName("sharePlanSummary")
        val sharePlanSummary: SharePlanSummary? = null
)
