/*
 * Gson model for one retention copy entry in benefit.json; every field is nullable because any key
 * may be absent.
 */
package cancel.retention

import com.google.gson.annotations.SerializedName

/**
 * benefit.json 中單一挽留文案的結構
 */
internal class CancelBenefitJson {
    @SerializedName("title") val title: String? = null
    @SerializedName("intro") val intro: String? = null
    @SerializedName("lines") val lines: List<String>? = null
    @SerializedName("note") val note: String? = null
}
