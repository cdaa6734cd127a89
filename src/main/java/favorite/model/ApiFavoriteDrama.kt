/*
 * The default and vertical poster URLs of a favorited drama, plus its nested info block, all
 * nullable.
 */
package favorite.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ApiFavoriteDrama(
    @SerializedName("posterUrl") val thumbUrl: String? = null,
    @SerializedName("verticalPosterUrl") val thumbVerticalUrl: String? = null,
    @SerializedName("DramaInfo") val dramaInfo: APiFavoriteDramaInfo? = null,
) : Serializable
