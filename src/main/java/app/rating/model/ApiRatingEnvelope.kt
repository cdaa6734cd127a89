/*
 * Gson model holding the rating, average and count from JSON, each defaulting to zero.
 */
package app.rating.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ApiRatingEnvelope(

        @SerializedName("rating")
        val rating: Float = 0f,

        @SerializedName("average")
        val average: Float = 0f,

        @SerializedName("count")
        val count: Int = 0

) : Serializable
