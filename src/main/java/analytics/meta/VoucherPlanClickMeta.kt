package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Click meta for voucher plan buttons
 */
data class VoucherPlanClickMeta(
    @c_2("button_title") @a_2 private val buttonTitle: String,
    @c_2("button_id") @a_2 private val buttonId: String,
    @c_2("button_loc") @a_2 private val buttonLocation: String,
    @c_2("plan_payment") @a_2 private val planPayment: String,
    @c_2("purchase_model") @a_2 private val purchaseModel: String,
    @c_2("type_payment") @a_2 private val typePayment: String,
    @c_2("package_id") @a_2 private val packageId: String
) : OperationMeta {
    override val operation: String get() = "click"
    /**
     * Same click and onclick_button pair as ButtonClickMeta, but every field here is a non-null
     * String, including package_id.
     */
    override val event: String get() = "onclick_button"
}
