package com.welsavo.app.brivetec.ui.drama.info

import app.settings.preference.PreferenceListener
import app.settings.preference.Preferences
import com.welsavo.app.brivetec.entity.user.User
import com.welsavo.app.brivetec.entity.voice.VoiceCampaign

class VoiceCampaignPreferenceListener(
    private val viewModel: DramaInfoViewModel,
    private val user: User,
    private val campaign: VoiceCampaign?,
) : PreferenceListener {
    override fun onPreferenceChanged(preference: Preferences, key: String) {
        // Only the played-campaign key refreshes the icon. campaign must be non-null by then, or
        // the !! throws.
        if ("voice_campaign_played_id" == key) {
            viewModel.handleVoiceCampaignIconUrlChange(viewModel.getVoiceCampaignIconUrl(user, campaign!!))
        }
    }
}
