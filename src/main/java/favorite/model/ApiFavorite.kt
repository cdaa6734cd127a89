/*
 * One favorite record parsed from JSON: the drama id, its creation and update timestamps, and
 * nested drama details, every field nullable.
 */
package favorite.model

import java.io.Serializable
import java.util.Date
import com.google.gson.annotations.SerializedName

data class ApiFavorite(
    @SerializedName("DramaId") val dramaId: String? = null,
    @SerializedName("createdAt") val createAt: Date? = null,
    @SerializedName("updatedAt") val updatedAt: Date? = null,
    @SerializedName("Drama") val drama: ApiFavoriteDrama? = null,
) : Serializable

typealias FavoriteEntry = ApiFavorite
