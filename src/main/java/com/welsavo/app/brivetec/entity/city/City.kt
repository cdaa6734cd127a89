/*
 * Gson-mapped city record with a numeric code, a name and its regions, read from the JSON key
 * region.
 */
package com.welsavo.app.brivetec.entity.city

import com.google.gson.annotations.SerializedName

data class City(
    @SerializedName("code")
    val code: Int,

    @SerializedName("name")
    val name: String,

    @SerializedName("region")
    val regionList: List<Region>
)
