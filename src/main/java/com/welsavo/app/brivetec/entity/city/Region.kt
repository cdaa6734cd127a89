/*
 * Gson-mapped region entry holding a numeric code and a name.
 */
package com.welsavo.app.brivetec.entity.city

import com.google.gson.annotations.SerializedName

data class Region(
    @SerializedName("code")
    val code: Int,

    @SerializedName("name")
    val name: String
)
