/*
 * Gson-serialisable touch-move record whose source is fixed to the TouchMove incremental source
 * and sent with its positions list.
 */
package norlavo

import com.google.gson.annotations.SerializedName

internal class TouchMovePayload(
    positions: ArrayList<TouchMovePoint>
) {
    @SerializedName("source")
    private val source: Int = IncrementalSource.TouchMove.value

    @SerializedName("positions")
    private val positions: List<TouchMovePoint> = positions
}
