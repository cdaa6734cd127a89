/*
 * Binds the envelope-unwrapping factory to the top-level "data" key.
 */
package com.welsavo.app.brivetec.network.http.gson

class StandardApiTypeAdapterFactory : GsonTypeAdapterFactory(DATA_KEY) {

    companion object {
        private const val DATA_KEY = "data"
    }
}
