package com.welsavo.app.brivetec.network.http.gson

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Special requirement.
 * Check the json object, and obtain data by the key.
 * Deserialize data into the object by [delegate] adapter.
 *
 * ex:
 *
 * api likes: { "data": object }
 *
 */
open class GsonTypeAdapterFactory(val dataKey: String) : TypeAdapterFactory{
    /**
     * A blank key would never match a field, so it is rejected when the factory is built.
     */
    init {
        if (dataKey.isEmpty()) throw IllegalArgumentException("JSON key cannot be empty")
    }

    /**
     * This never returns null, so it yields an adapter for every type. getDelegateAdapter skips
     * this factory, so the delegate cannot loop back here.
     */
    override fun <T : Any> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
        val delegate = gson.getDelegateAdapter(this, type)
        val elementAdapter = gson.getAdapter(JsonElement::class.java)

        return object : TypeAdapter<T>() {
            // Values are written as the delegate writes them, with no wrapper object, so write
            // output is not the mirror of what read accepts.
            override fun write(out: JsonWriter, value: T?) {
                delegate.write(out, value)
            }

            override fun read(input: JsonReader): T {
                // The whole value is read into a tree first so it can be inspected before the
                // delegate parses it. Only the top-level value ("$") is the envelope.
                val isEnvelope = input.path == "$"
                var jsonElement = elementAdapter.read(input)
                if (isEnvelope && jsonElement.isJsonObject) {
                    val jsonObject = jsonElement.asJsonObject
                    if (jsonObject.has(dataKey)) {
                        jsonElement = jsonObject.get(dataKey)
                    }
                }
                // When the checks above fail, the element read is handed to the delegate
                // unchanged. Nested values are also read through this factory but are never
                // unwrapped, so a nested object keeps its own data field.
                return delegate.fromJsonTree(jsonElement)
            }
        }.nullSafe()
    }
}
