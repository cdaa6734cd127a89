/*
 * Gson target for a response whose "datas" array becomes the dramas list.
 */
package drama

import com.google.gson.annotations.SerializedName

class DramaListResponse(
    @SerializedName("datas") val dramas: MutableList<Drama>? = null
)
