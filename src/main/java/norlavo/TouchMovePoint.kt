package norlavo

import com.google.gson.annotations.SerializedName

/**
 * One point of a touch move, with the node under it and its offset in time.
 */
internal class TouchMovePoint(
    @SerializedName("x") private val x: Int,
    @SerializedName("y") private val y: Int,
    @SerializedName("id") private val id: Int,
    @SerializedName("timeOffset") private val timeOffset: Long,
)
