package com.welsavo.app.brivetec.network.http.gson

import com.welsavo.app.brivetec.network.channel.gson.ApiPlacementJsonDeserializer
import com.welsavo.app.brivetec.network.channel.gson.ApiPlacementsV2Deserializer
import com.welsavo.app.brivetec.network.home.gson.ApiHomeTypeAdapterFactory
import api.model3.ApiPlacement
import api.model3.ApiPlacementsV2
import com.google.gson.Gson
import com.google.gson.GsonBuilder

class GsonProvider {
  companion object {

    /**
     * Each call returns a new builder, so adapters registered for one Gson never reach another.
     */
    private fun createGsonBuilder(): GsonBuilder {
      return GsonBuilder()
          .setLenient()
          .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
    }

    /**
     * Only ApiPlacement and ApiPlacementsV2 get custom deserializers; all other types use the base
     * setup.
     */
    fun createPlacementGson(): Gson {
      return createGsonBuilder()
        .registerTypeAdapter(
          ApiPlacement::class.java,
          ApiPlacementJsonDeserializer()
        )
        .registerTypeAdapter(
          ApiPlacementsV2::class.java,
          ApiPlacementsV2Deserializer()
        )
        .create()
    }

    @JvmStatic
    fun createGson(): Gson {
      return createGsonBuilder().create()
    }

    /**
     * Create gson for the home API.
     * It will set [ApiHomeTypeAdapterFactory] for the strategy.
     */
    fun createHomeGson(): Gson {
      return createGsonBuilder()
          // set a type adapter for API - home
          .registerTypeAdapterFactory(ApiHomeTypeAdapterFactory())
          .create()
    }

    /**
     * Create gson that reads the payload under the "data" key.
     * It will set [StandardApiTypeAdapterFactory] for the strategy.
     */
    @JvmStatic
    fun createStandardGson(): Gson {
      // The factory applies to every type, so each value read by this Gson goes through its unwrap
      // step.
      return createGsonBuilder()
          .apply {
            registerTypeAdapterFactory(StandardApiTypeAdapterFactory())
          }
          .create()
    }
  }
}
