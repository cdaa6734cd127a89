package norlavo

import com.google.gson.annotations.SerializedName as c_2

internal class TouchMovePayload(
    positions: ArrayList<TouchMovePoint>
) {
    /**
     * Fixed to the TouchMove incremental source; callers supply only positions.
     */
    @c_2("source")
    private val source: Int = IncrementalSource.TouchMove.value

    @c_2("positions")
    private val positions: List<TouchMovePoint> = positions
}
