package api.model3

import java.io.Serializable
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * A missing id becomes 0, so it cannot be told apart from an explicit 0.
 */
data class ApiOption(
    @a_2 @c_2("id") val id: Int = 0,
    @a_2 @c_2("key") val key: String? = null,
    @a_2 @c_2("alternative") val alternative: String? = null,
) : Serializable
