/*
 * Gson model of a voice campaign: icons, avatar, a file with its duration, greeting texts for
 * members and guests, a campaign link with its label, and play, playing and close button labels
 * for Vip and NonVip states.
 */
package app.model.voicecampaign

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor; Gson then uses it, and
 * any field absent from the JSON keeps null or 0L. Serializable lets instances be written with
 * Java serialization.
 */
data class ApiVoiceCampaign(
    @SerializedName(value = "id") val id: String? = null,
    @SerializedName(value = "unreadIcon") val unreadIcon: String? = null,
    @SerializedName(value = "readIcon") val readIcon: String? = null,
    @SerializedName(value = "avatar") val avatar: String? = null,
    @SerializedName(value = "duration") val duration: Long = 0L,
    @SerializedName(value = "file") val file: String? = null,
    @SerializedName(value = "titleGreeting") val titleGreeting: String? = null,
    @SerializedName(value = "messageGreeting") val messageGreeting: String? = null,
    @SerializedName(value = "name") val name: String? = null,
    @SerializedName(value = "guestGreeting") val guestGreeting: String? = null,
    @SerializedName(value = "guestMessage") val guestMessage: String? = null,
    @SerializedName(value = "campaignUrl") val campaignUrl: String? = null,
    @SerializedName(value = "campaignUrlLabel") val campaignUrlLabel: String? = null,
    @SerializedName(value = "playBtnVipLabel") val playBtnVipLabel: String? = null,
    @SerializedName(value = "playingBtnVipLabel") val playingBtnVipLabel: String? = null,
    @SerializedName(value = "playBtnNonVipLabel") val playBtnNonVipLabel: String? = null,
    @SerializedName(value = "closeBtnLabel") val closeBtnLabel: String? = null
) : Serializable

typealias VoiceCampaign2 = ApiVoiceCampaign
