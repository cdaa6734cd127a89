/*
 * Maps one selectable option from the couple payload. The JSON keys differ from the property names
 * through SerializedName. Every parameter has a default, so Gson can use the generated no-arg
 * constructor: absent strings stay null and a missing vipOnly reads as false.
 */
package app.playback.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiCouple(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("thumb")
    val thumbUrl: String? = null,
    @SerializedName("optionLabel")
    val optionText: String? = null,
    @SerializedName("selectedLabel")
    val selectedText: String? = null,
    @SerializedName("triggeredLabel")
    val triggeredText: String? = null,
    @SerializedName("nextLabel")
    val nextText: String? = null,
    @SerializedName("loopLabel")
    val loopText: String? = null,
    @SerializedName("vipOnly")
    val isVip: Boolean = false
) : Serializable
