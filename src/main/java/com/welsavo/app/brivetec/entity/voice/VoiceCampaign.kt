/*
 * Holds one voice campaign's texts, icon and audio references, link and button labels, all
 * starting as empty strings or zero so an instance can be built and filled field by field; being
 * Serializable lets it be passed in serialized form.
 */
package com.welsavo.app.brivetec.entity.voice

import java.io.Serializable

class VoiceCampaign : Serializable {
    var id: String = ""
    var unreadIcon: String = ""
    var readIcon: String = ""
    var avatar: String = ""
    var file: String = ""
    var titleGreeting: String = ""
    var messageGreeting: String = ""
    var name: String = ""
    var guestGreeting: String = ""
    var guestMessage: String = ""
    var campaignUrl: String = ""
    var campaignUrlLabel: String = ""
    var playBtnVipLabel: String = ""
    var playingBtnVipLabel: String = ""
    var playBtnNonVipLabel: String = ""
    var closeBtnLabel: String = ""
    var duration: Long = 0L

    companion object{
        /**
         * The backslash escapes the dollar sign, so this is the literal text ${userName}, not a
         * Kotlin string template.
         */
        const val USER_NAME_PATTERN = "\${userName}"
    }
}
