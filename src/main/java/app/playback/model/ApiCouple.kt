package app.playback.model

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * isVip is the only non-nullable field and defaults to false. Every other field defaults to null.
 */
data class ApiCouple(
    @c_2("id")
    val id: String? = null,
    @c_2("thumb")
    val thumbUrl: String? = null,
    @c_2("optionLabel")
    val optionText: String? = null,
    @c_2("selectedLabel")
    val selectedText: String? = null,
    @c_2("triggeredLabel")
    val triggeredText: String? = null,
    @c_2("nextLabel")
    val nextText: String? = null,
    @c_2("loopLabel")
    val loopText: String? = null,
    @c_2("vipOnly")
    val isVip: Boolean = false
) : Serializable
