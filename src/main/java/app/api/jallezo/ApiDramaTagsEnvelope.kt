/*
 * Gson model for a response holding three lists of ApiJalleZo under the keys user, top and other;
 * a missing key leaves its list null.
 */
package app.api.jallezo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiDramaTagsEnvelope(

        @Expose
        @SerializedName("user")
        val user: List<ApiJalleZo>? = null,

        @Expose
        @SerializedName("top")
        val top: List<ApiJalleZo>? = null,

        @Expose
        @SerializedName("other")
        val other: List<ApiJalleZo>? = null) : Serializable
