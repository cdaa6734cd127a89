/*
 * Turns a placement JSON object into an ApiPlacement and picks the element type of its "data" list
 * from the "type" field. A null or non-object input gives an empty placement. An unrecognised type
 * keeps its title and type with an empty data list.
 */
package com.welsavo.app.brivetec.network.channel.gson

import api.model3.ApiAlbum
import api.model3.ApiBanner
import api.model3.ApiPlacement
import api.model3.ApiPredefinedFilter
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ApiPlacementJsonDeserializer : JsonDeserializer<ApiPlacement> {
    /**
     * TypeToken subclasses capture each generic List type, so context.deserialize knows the
     * element class.
     */
    private class AlbumListTypeToken : TypeToken<List<ApiAlbum>>()
    private class BannerListTypeToken : TypeToken<List<ApiBanner>>()
    private class ChannelGroupsListTypeToken : TypeToken<List<Any>>()
    private class PredefinedFilterListTypeToken : TypeToken<List<ApiPredefinedFilter>>()

    companion object {
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): ApiPlacement {
        // Returns an empty placement instead of throwing, so one malformed entry does not abort
        // the surrounding parse.
        if (json == null || !json.isJsonObject) {
            return ApiPlacement(
                title = "",
                type = "",
                data = listOf()
            )
        }

        val jsonObject = json.asJsonObject
        // title and type are required: if a key is missing, get returns null and asString throws.
        val title = jsonObject.get("title").asString
        val type = jsonObject.get("type").asString
        val data = jsonObject.get("data")

        // Both sides are uppercased, so the match ignores case. For example, "Banner" becomes
        // "BANNER" and selects the banner list.
        val datas: List<Any> = when (type.uppercase()) {
            "album".uppercase() -> {
                context.deserialize(data, AlbumListTypeToken().type)
            }
            "banner".uppercase() -> {
                context.deserialize(data, BannerListTypeToken().type)
            }
            "channel_groups".uppercase() -> {
                // With List<Any>, Gson builds its default object shapes for each element, such as
                // maps for objects.
                context.deserialize(data, ChannelGroupsListTypeToken().type)
            }
            "predefined_filter".uppercase() -> {
                context.deserialize(data, PredefinedFilterListTypeToken().type)
            }
            else -> {
                listOf()
            }
        }

        return ApiPlacement(
            title = title,
            type = type,
            data = datas
        )
    }
}
