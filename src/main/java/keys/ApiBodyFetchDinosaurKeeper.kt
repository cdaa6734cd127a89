/*
 * Gson request body carrying a key id and key type under those JSON names.
 */
package keys

import com.google.gson.annotations.SerializedName

data class ApiBodyFetchDinosaurKeeper(
    @SerializedName("keyId")
    private val keyId: String,
    @SerializedName("keyType")
    private val keyType: String
)
