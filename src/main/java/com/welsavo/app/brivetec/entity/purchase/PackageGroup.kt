/*
 * Gson model for a named, colored group of packages; because Package links back to groups, the two
 * types can nest within each other.
 */
package com.welsavo.app.brivetec.entity.purchase

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PackageGroup(
    // id
    @Expose
    @SerializedName("id") val id: Int,

    // 顯示文字
    @Expose
    @SerializedName("name") val name: String = "",

    // 顯示色碼
    @Expose
    @SerializedName("color") var colorString: String = DEFAULT_COLOR,

    // 此 package group 內有哪些 package
    @Expose
    @SerializedName("packages") var packages: List<Package>? = listOf()
) : Serializable {

    companion object {

        /**
         * Used as colorString when the constructor gets no color.
         */
        const val DEFAULT_COLOR = "#AAAAAA"
    }
}
