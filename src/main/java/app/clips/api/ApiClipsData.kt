package app.clips.api

import com.google.gson.annotations.SerializedName

/**
 * One recommended clip, with the fields ClipsRepositoryImpl reads.
 */
data class ApiClipsData(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("clipsClass") val clipsClass: ApiClipsClass? = null,
    @SerializedName("rank") val rank: Int = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("subtitle") val subtitle: String? = null,
    @SerializedName("thumbnailUrl") val thumbnailUrl: String? = null,
    @SerializedName("videoUrl") val videoUrl: String? = null,
    @SerializedName("coverUrl") val coverUrl: String? = null,
    @SerializedName("shareUrl") val shareUrl: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("createdAt") val createdAt: String? = null
)

data class ApiClipsClass(
    @SerializedName("classId") val classId: Int = 0,
    @SerializedName("name") val name: String? = null
)
