/*
 * Gson model of a package with display metadata, its items and a list of package groups. Groups
 * list packages in turn, so the two types can nest each other.
 */
package api.model5

import java.io.Serializable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor. Gson then keeps the
 * defaults for missing keys: id stays 0 and items an empty list, while an explicit JSON null still
 * gives null. thumbUrl reads image_url or imageUrl and is written back as image_url.
 */
data class ApiPackage (
    @Expose
    @SerializedName("id")
    val id: Int? = 0,

    @Expose
    @SerializedName("name")
    val name: String? = null,

    @Expose
    @SerializedName("type")
    val type: String? = null,

    @Expose
    @SerializedName("description")
    val description: String? = null,

    @Expose
    @SerializedName(value = "image_url", alternate = ["imageUrl"])
    val thumbUrl: String? = null,

    @Expose
    @SerializedName("linkUrl")
    val linkUrl: String? = null,

    @Expose
    @SerializedName("metadata")
    val metadata: ApiPackage.Metadata? = null,

    @Expose
    @SerializedName("packageGroups")
    val packageGroups: List<ApiPackageGroup>? = null,

    @Expose
    @SerializedName("items")
    val items: List<ApiItem>? = emptyList()
) : Serializable {

    data class Metadata (
        @Expose
        @SerializedName("channelId")
        val channelId: Int? = 0,

        @Expose
        @SerializedName("priceText")
        val priceText: String? = null,

        @Expose
        @SerializedName("previousPriceText")
        val previousPriceText: String? = null,

        @Expose
        @SerializedName("channelGroupUrl")
        val channelGroupUrl: String? = null,

        @Expose
        @SerializedName("lineItemsHtml")
        val lineItemsHtml: List<String>? = emptyList(),

        @Expose
        @SerializedName("memoItemsHtml")
        val memoItemsHtml: List<String>? = emptyList()
    ) : Serializable
}
