/*
 * Describes one purchasable package as parsed by Gson: display texts, image and channel-list URLs,
 * HTML detail and memo lines, channel ids, linked package groups and the items it contains. It is
 * Serializable, as are the PackageGroup objects that in turn hold lists of Package.
 */
package com.welsavo.app.brivetec.entity.purchase

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The constructor requires only the first five fields; the rest fall back to empty strings or
 * lists, and the last two are nullable, so callers must handle null.
 */
data class Package(
    // id
    @Expose
    @SerializedName("id") val id: Int,

    // 標題文字
    @Expose
    @SerializedName("name") val name: String,

    // 套餐類型
    @Expose
    @SerializedName("type") val type: String,

    // 敘述
    @Expose
    @SerializedName("description") val description: String,

    // 套餐圖示網址
    @Expose
    @SerializedName("image_url") val thumbUrl: String,

    // 顯示價格文字
    @Expose
    @SerializedName("price_text") val priceText: String = "",

    // 顯示原價文字
    @Expose
    @SerializedName("previous_price_text") val previousPriceText: String = "",

    // 頻道一覽表網址
    @Expose
    @SerializedName("channel_group_url") val channelGroupUrl: String = "",

    // 方案詳細說明列表
    @Expose
    @SerializedName("line_items_html") val lineItemsHtml: List<String> = listOf(),

    // 方案備註列表
    @Expose
    @SerializedName("memo_items_html") val memoItemsHtml: List<String> = listOf(),

    // 頻道 id 列表
    @Expose
    @SerializedName("channels") val channelIds: List<Int> = listOf(),

    // 連結到其他 package
    @Expose
    @SerializedName("packageGroups") val packageGroups: List<PackageGroup>? = listOf(),

    // 此方案所包含的具體商品
    @Expose
    @SerializedName("items") val items: List<Item>? = listOf()
) : Serializable
