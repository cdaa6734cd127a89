/*
 * Gson record pairing a node with nullable parentId and nextId.
 */
package norlavo

import com.google.gson.annotations.SerializedName

internal class NodeRecord(
    @SerializedName("node") private val node: NodeData,
    @SerializedName("parentId") private val parentId: Int?,
    @SerializedName("nextId") private val nextId: Int?,
)
