package norlavo

import com.google.gson.annotations.SerializedName

/**
 * A node of the recorded document: its id and its node type.
 */
open class NodeData(
    @SerializedName("id") val id: Int,
    @SerializedName("type") val type: Int,
)
