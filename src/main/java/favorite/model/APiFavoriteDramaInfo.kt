/*
 * A Gson-mapped summary of a favorited drama: its name plus episode and view counts, each count
 * zero when absent.
 */
package favorite.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class APiFavoriteDramaInfo(
    @SerializedName("name") val dramaName: String? = null,
    @SerializedName("currentEps") val episodeAvailable: Int = 0,
    @SerializedName("totalEps") val episodeTotal: Int = 0,
    @SerializedName("views") val viewCount: Int = 0,
) : Serializable
