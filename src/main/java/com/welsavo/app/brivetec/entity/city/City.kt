package com.welsavo.app.brivetec.entity.city

import com.google.gson.annotations.SerializedName as c_2

/**
 * The region key maps to regionList; the other keys match the property names.
 */
data class City(
    @c_2("code")
    val code: Int,

    @c_2("name")
    val name: String,

    @c_2("region")
    val regionList: List<Region>
)
