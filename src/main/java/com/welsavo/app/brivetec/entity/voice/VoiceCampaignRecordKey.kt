/*
 * Builds a voice-play record key by joining ids with a colon: "v1" and "u9" give "v1:u9".
 */
package com.welsavo.app.brivetec.entity.voice

class VoiceCampaignRecordKey {
    companion object{
        fun formatVoicePlayRecordId(voiceId: String, userId: String): String {
            return voiceId + ":" + userId
        }
    }
}
