/*
 * Holds the server's answer to whether a drama is favorited, false when absent.
 */
package favorite.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class CheckFavoriteEnvelope(
    @SerializedName("isFavoriteDrama") val isFavoriteDrama: Boolean = false,
) : Serializable
