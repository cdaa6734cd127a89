/*
 * Deserializes a JSON object with key, type and value members into the Extra subtype named by the
 * type string, reading value as that type. Null or non-object input gives a StringExtra with empty
 * type and key and a null value. An unrecognised type falls through the when to a StringExtra
 * holding the value's JSON text.
 */
package com.welsavo.app.brivetec.network.entity.staticdata.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import api.model.Extra
import java.lang.reflect.Type

/**
 * Generate [Extra] with various type.
 */
class ExtraJsonDeserializer : JsonDeserializer<Extra> {

    companion object {
        private const val KEY_KEY = "key"

        private const val KEY_TYPE = "type"

        private const val KEY_VALUE = "value"
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Extra {
        if (json == null || !json.isJsonObject) {
            return Extra.StringExtra("", "", null)
        }

        val jsonObject = json.asJsonObject
        // Both key and type must be present as primitives. The type match below is exact and
        // case-sensitive.
        val key = jsonObject.get(KEY_KEY).asString
        val type = jsonObject.get(KEY_TYPE).asString
        when (type) {
            "double" -> {
                val value = jsonObject.get(KEY_VALUE).asDouble
                return Extra.DoubleExtra(type, key, value)
            }
            "int" -> {
                val value = jsonObject.get(KEY_VALUE).asInt
                return Extra.IntExtra(type, key, value)
            }
            "long" -> {
                val value = jsonObject.get(KEY_VALUE).asLong
                return Extra.LongExtra(type, key, value)
            }
            "float" -> {
                val value = jsonObject.get(KEY_VALUE).asFloat
                return Extra.FloatExtra(type, key, value)
            }
            "string" -> {
                val value = jsonObject.get(KEY_VALUE).asString
                return Extra.StringExtra(type, key, value)
            }
        }

        // Example: type "bool" with value true gives a StringExtra whose value is "true". A JSON
        // string value keeps its quotes here.
        return Extra.StringExtra(type, key, jsonObject.get(KEY_VALUE).toString())
    }
}
