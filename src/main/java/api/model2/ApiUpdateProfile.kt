/*
 * Gson-mapped profile update payload that implements java.io.Serializable.
 */
package api.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Two property names differ from their JSON keys: isEmailVerified reads "emailVerified", and
 * addressStreet reads "address". Gender is a nullable Int, while birthday stays a raw string.
 */
data class ApiUpdateProfile(
    @SerializedName("name") val name: String? = null,
    @SerializedName("birthday") val birthday: String? = null,
    @SerializedName("gender") val gender: Int? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("emailVerified") val isEmailVerified: Boolean = false,
    @SerializedName("phone") val phone: String? = null,

    @SerializedName("phoneCountryCode") val phoneCountryCode: String? = null,
    @SerializedName("phoneWithoutCountryCode") val phoneWithoutCountryCode: String? = null,
    @SerializedName("addressZipcode") val addressZipcode: String? = null,
    @SerializedName("address") val addressStreet: String? = null
) : Serializable
