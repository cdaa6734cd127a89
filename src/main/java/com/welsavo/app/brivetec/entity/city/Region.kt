package com.welsavo.app.brivetec.entity.city

import com.google.gson.annotations.SerializedName as c_2

/**
 * Read from the entries under a City's region key; the keys match the property names.
 */
data class Region(
    @c_2("code")
    val code: Int,

    @c_2("name")
    val name: String
)
