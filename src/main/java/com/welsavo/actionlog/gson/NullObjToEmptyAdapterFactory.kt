package com.welsavo.actionlog.gson

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Writes a null object as an empty object ({}) instead of null; strings, numbers, booleans and
 * collections keep Gson's own handling.
 */
class NullObjToEmptyAdapterFactory : TypeAdapterFactory {

    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val raw = type.rawType
        if (raw.isPrimitive || raw.isArray || raw.isEnum || raw == String::class.java ||
            Number::class.java.isAssignableFrom(raw) || raw == java.lang.Boolean::class.java ||
            raw == java.lang.Character::class.java ||
            Collection::class.java.isAssignableFrom(raw) || Map::class.java.isAssignableFrom(raw) ||
            raw == Any::class.java
        ) {
            return null
        }
        val delegate = gson.getDelegateAdapter(this, type)
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T?) {
                if (value == null) {
                    out.beginObject()
                    out.endObject()
                } else {
                    delegate.write(out, value)
                }
            }

            override fun read(reader: JsonReader): T? = delegate.read(reader)
        }
    }
}
