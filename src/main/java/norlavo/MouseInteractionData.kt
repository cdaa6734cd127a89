package norlavo

import com.google.gson.annotations.SerializedName

/**
 * A pointer interaction on a node at a screen position.
 */
internal class MouseInteractionData(
    @SerializedName("id") val id: Int,
    @SerializedName("type") val type: Int,
    @SerializedName("x") val x: Int,
    @SerializedName("y") val y: Int,
) {
    @SerializedName("source")
    val source: Int = IncrementalSource.MouseInteraction.value
}
