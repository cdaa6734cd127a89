/*
 * Describes a purchasable item mapped from JSON, with snake_case keys such as price_text bound to
 * camelCase properties through SerializedName. Being Serializable lets an instance travel through
 * Java serialization, which also needs any non-null Package and Offer values inside it to be
 * serializable.
 */
package com.welsavo.app.brivetec.entity.purchase

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only id and name must be given in Kotlin calls; the JSON key "package" maps to pkg because
 * package is a Kotlin keyword, and offers may hold null despite its empty default.
 */
data class Item(@SerializedName("id")@Expose val id:Int,
                @SerializedName("name")@Expose val name:String,
                @SerializedName("is_tvod")@Expose val isTvod:Boolean = false,
                @SerializedName("price_text")@Expose val priceText:String = "",
                @SerializedName("previous_price_text")@Expose val previousPriceText:String = "",
                @SerializedName("poster_url")@Expose val posterUrl:String = "",
                @SerializedName("description")@Expose val description:String = "",
                @SerializedName("desc_html")@Expose val descHtml:String = "",
                @SerializedName("promote")@Expose val promote:Boolean = false,
                @SerializedName("promote_text")@Expose val promoteText:String = "",
                @SerializedName("limited_text")@Expose val limitedText:String = "",
                @SerializedName("line_items_html")@Expose val lineItemsHtml:List<String> = listOf(),
                @SerializedName("memo_items_html")@Expose val memoItemsHtml:List<String> = listOf(),
                @SerializedName("package")@Expose val pkg:Package? = null,
                @SerializedName("offers")@Expose val offers:List<Offer>? = listOf()): Serializable
