package json

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * The Gson that the event uploaders and API clients serialize with.
 */
object GsonFactory {

    @JvmStatic
    fun create(): Gson {
        return GsonBuilder().create()
    }
}
