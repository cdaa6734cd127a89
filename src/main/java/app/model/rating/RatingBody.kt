/*
 * Gson writes the private rating field under the JSON key "rating".
 */
package app.model.rating

import com.google.gson.annotations.SerializedName

class RatingBody(@SerializedName("rating") private val rating: Float)
