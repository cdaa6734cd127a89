package norlavo

import com.google.gson.annotations.SerializedName

/**
 * A node removed from its parent.
 */
internal class RemovedNodeRecord(
    @SerializedName("parentId") private val parentId: Int,
    @SerializedName("id") private val id: Int,
)
