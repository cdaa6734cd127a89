/*
 * Gson root for cancel-reasons.json; a missing lists key leaves it null.
 */
package cancel.retention

import com.google.gson.annotations.SerializedName

/** cancel-reasons.json 結構，menuID 對應該流程的取消原因清單 */
internal class ReasonListJson {
    @SerializedName("lists") val lists: Map<String, List<String>>? = null
}
