package app.api.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

/**
 * start and limit are private, so only total and data are readable; data may be null.
 */
data class ApiPageableData<T>(
    @c_2("start")
    private val start: Int = 0,
    @c_2("limit")
    private val limit: Int = 0,
    @c_2("total")
    val total: Int = 0,
    @c_2("data")
    val data: List<T>? = null
) : Serializable
