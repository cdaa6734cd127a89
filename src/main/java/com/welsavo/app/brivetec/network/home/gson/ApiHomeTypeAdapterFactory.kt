/*
 * Gson factory that hands out an ApiHomeTypeAdapter, built with the Gson instance and this
 * factory, only when the requested raw type is exactly FeedSection. For any other type it returns
 * null, so Gson tries its other factories.
 */
package com.welsavo.app.brivetec.network.home.gson

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import drama.FeedSection

class ApiHomeTypeAdapterFactory : TypeAdapterFactory {

    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        if (FeedSection::class.java != type.rawType) {
            return null
        }

        @Suppress("UNCHECKED_CAST")
        return ApiHomeTypeAdapter(gson, this) as TypeAdapter<T>
    }
}
