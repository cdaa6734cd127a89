/*
 * Gson request body that serializes a drama id under the key "dramaId".
 */
package app.favorite.api

import com.google.gson.annotations.SerializedName

data class ApiBodySaveFavorite(
    @SerializedName("dramaId") val dramaId: String
)
