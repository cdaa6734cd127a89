package keywords

import com.google.gson.annotations.SerializedName

/**
 * The ad keywords answer: KeywordSourceImpl joins the hash keys of its keywords.
 */
data class ApiKeywordsEnvelope(
    @SerializedName("keywords")
    val keywords: List<ApiKeyword>? = null
)

data class ApiKeyword(
    @SerializedName("hash_key")
    val hashKey: String? = null
)
