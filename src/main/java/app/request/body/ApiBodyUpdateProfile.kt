/*
 * Gson request body for profile updates. name and email are required, the other fields may be
 * null, and addressStreet is serialized under the JSON key address.
 */
package app.request.body

import com.google.gson.annotations.SerializedName

data class ApiBodyUpdateProfile(

    @SerializedName("name")
    val name: String,

    @SerializedName("birthday")
    val birthday: String?,

    @SerializedName("gender")
    val gender: Int?,

    @SerializedName("email")
    val email: String,

    @SerializedName("phoneCountryCode")
    val phoneCountryCode: String?,

    @SerializedName("phoneWithoutCountryCode")
    val phoneWithoutCountryCode: String?,

    @SerializedName("addressZipcode")
    val addressZipcode: String?,

    @SerializedName("address")
    val addressStreet: String?,

)
