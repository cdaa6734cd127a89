/*
 * Gson model for one ApiJalleZo entry with an id, a count, two flags and a creation time. The JSON
 * key title fills text and createdAt fills createAt, so a renamed property must keep its
 * SerializedName; absent keys keep the constructor defaults.
 */
package app.api.jallezo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

data class ApiJalleZo(

        @Expose
        @SerializedName("id")
        val id: Int = 0,

        @Expose
        @SerializedName("title")
        val text: String? = null,

        @Expose
        @SerializedName("count")
        val count: Int = 0,

        @Expose
        @SerializedName("createdAt")
        val createAt: Date? = null,

        @Expose
        @SerializedName("isLike")
        val isLike: Boolean = false,

        @Expose
        @SerializedName("isCreator")
        val isCreator: Boolean = false

) : Serializable
