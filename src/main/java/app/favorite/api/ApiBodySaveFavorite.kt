package app.favorite.api

import lj.SerializedName

/**
 * The JSON key stays "dramaId" even if the property is renamed.
 */
data class ApiBodySaveFavorite(
    @SerializedName("dramaId") val dramaId: String
)
