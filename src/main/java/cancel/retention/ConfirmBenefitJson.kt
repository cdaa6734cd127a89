package cancel.retention

import com.google.gson.annotations.SerializedName

/**
 * benefit.json 根結構：最外層 { "confirm": { menuId: CancelBenefitJson } }
 */
internal class ConfirmBenefitJson {
    /**
     * Keys are menu IDs. This is null when the root has no confirm object.
     */
    @SerializedName("confirm") val confirm: Map<String, CancelBenefitJson>? = null
}
