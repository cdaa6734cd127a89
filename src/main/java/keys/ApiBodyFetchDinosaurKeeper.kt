package keys

import com.google.gson.annotations.SerializedName as c_2

/**
 * Data class: equality and hashCode compare both keyId and keyType.
 */
data class ApiBodyFetchDinosaurKeeper(
    @c_2("keyId")
    private val keyId: String,
    @c_2("keyType")
    private val keyType: String
)
