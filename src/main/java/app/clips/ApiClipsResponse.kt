package app.clips

import app.clips.api.ApiClipsData
import com.google.gson.annotations.SerializedName

/**
 * The recommended clips answer; ClipsRepositoryImpl maps each of its items to a clip.
 */
data class ApiClipsResponse(
    @SerializedName("items")
    val items: List<ApiClipsData> = emptyList()
)
