package app.request.body

import com.google.gson.annotations.SerializedName as c_2

/**
 * name and email are required, and the rest may be null. addressStreet is annotated with the key
 * "address".
 */
data class ApiBodyUpdateProfile(

    @c_2("name")
    val name: String,

    @c_2("birthday")
    val birthday: String?,

    @c_2("gender")
    val gender: Int?,

    @c_2("email")
    val email: String,

    @c_2("phoneCountryCode")
    val phoneCountryCode: String?,

    @c_2("phoneWithoutCountryCode")
    val phoneWithoutCountryCode: String?,

    @c_2("addressZipcode")
    val addressZipcode: String?,

    @c_2("address")
    val addressStreet: String?,

)
