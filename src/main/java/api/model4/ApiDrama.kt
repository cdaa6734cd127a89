/*
 * Holds one drama record decoded from JSON by Gson, with each property bound to a snake_case key
 * through @SerializedName. When a key is absent, nullable properties stay null and primitives keep
 * their defaults. The class is Serializable, so instances can go through Java serialization.
 */
package api.model4

import app.api.model2.ApiLabel
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor that
 * Gson can call, which is why missing keys keep these defaults. Gson fills the private properties
 * by reflection, but code outside the class cannot read them. Here total_views is read as a
 * String, unlike the Int used for the same key in ApiDramaInfo. The elements of episodeInfos are
 * untyped, so Gson decodes them into its generic map, list, string, number or boolean values.
 */
data class ApiDrama (
    @SerializedName("drama_id") val dramaId                 : String?             = null,
    @SerializedName("name") val dramaName                   : String?             = null,
    @SerializedName("svod") val isVip                       : Boolean             = false,
    @SerializedName("poster_url") val thumbUrl              : String?             = null,
    @SerializedName("vertical_poster") val thumbVerticalUrl : String?             = null,
    @SerializedName("area_id") private val categoryId       : Int                 = 0,
    @SerializedName("year") private val year                : Int                 = 0,
    @SerializedName("total_eps") private val episodeTotal   : Int                 = 0,
    @SerializedName("current_eps") private val episodeAvailable: Int              = 0,
    @SerializedName("eps_infos") private val episodeInfos : List<Any>?            = null,
    @SerializedName("drama_status") private val dramaStatus: String?              = null,
    @SerializedName("rating_average") private val ratingAverage: Float            = 0F,
    @SerializedName("rating_count") private val ratingCount     : Int             = 0,
    @SerializedName("weekly_views") private val weeklyViewCount : Int             = 0,
    @SerializedName("total_views") val viewCountString      : String?             = null,
    @SerializedName("actors") val actors                    : List<ApiActorSummary>? = null,
    @SerializedName("labels") val labels                    : List<ApiLabel>?     = null,
    @SerializedName("auth_platform") private val authPlatForm   : String?         = null,
    @SerializedName("created_at") private val createdAt     : Date?               = null,
) : Serializable
