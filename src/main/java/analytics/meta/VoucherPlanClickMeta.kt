/*
 * Records a voucher plan button click, adding plan payment, purchase model, payment type and
 * package id to the usual button title, id and location.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Click meta for voucher plan buttons
 */
data class VoucherPlanClickMeta(
    @SerializedName("button_title") @Expose private val buttonTitle: String,
    @SerializedName("button_id") @Expose private val buttonId: String,
    @SerializedName("button_loc") @Expose private val buttonLocation: String,
    @SerializedName("plan_payment") @Expose private val planPayment: String,
    @SerializedName("purchase_model") @Expose private val purchaseModel: String,
    @SerializedName("type_payment") @Expose private val typePayment: String,
    @SerializedName("package_id") @Expose private val packageId: String
) : OperationMeta {
    /**
     * Every field is a String, so a numeric package id such as 12 is written as "package_id":"12".
     */
    override val operation: String get() = "click"
    override val event: String get() = "onclick_button"
}
