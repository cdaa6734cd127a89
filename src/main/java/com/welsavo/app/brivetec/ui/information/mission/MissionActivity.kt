/*
 * Shows a full-screen mission notice in a fragment-host layout. One image posts a click event and
 * opens the mission dialog, and the other closes the screen. Each time the screen resumes, it
 * posts a campaign-source event tagged CAMPAIGN_SNACK_BAR with empty UTM values.
 */
package com.welsavo.app.brivetec.ui.information.mission

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.welsavo.app.brivetec.arch.LineBaseActivity
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import app.ui.binding.FragmentHostBinding
import app.widget.AppDialogs
import app.event2.CampaignSourceEvent3
import app.event2.MissionNoticeClickEvent

class MissionActivity : LineBaseActivity() {

    companion object IntentFactory {

        fun createIntent(context: Context): Intent {
            // The intent carries no extras, so the screen takes no input from its caller.
            return Intent(context, MissionActivity::class.java)
        }
    }

    //region Class: ImplementationDetails
    // ViewBinding
    private val binding: FragmentHostBinding by lazy(LazyThreadSafetyMode.NONE) { FragmentHostBinding.inflate(layoutInflater) }

    private fun bindClickListeners() {
        binding.secondImage.setOnClickListener { showJoinDialog() }
        binding.firstImage.setOnClickListener { onCloseClicked() }
    }

    private fun showJoinDialog() {
        // The click event is posted before the dialog is built and shown.
        MobileEventReceiver.getInstance().post(MissionNoticeClickEvent())
        AppDialogs.createMissionDialog(context = this@MissionActivity).show()
    }

    private fun onCloseClicked() {
        finish()
    }
    //endregion

    //region Override: LineBaseActivity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        bindClickListeners()
    }

    override fun onResume() {
        super.onResume()
        // Posting from onResume rather than onCreate makes the event fire each time the user
        // returns to this screen, not only on first launch.
        MobileEventReceiver.getInstance().post(
            CampaignSourceEvent3(
                source = "CAMPAIGN_SNACK_BAR",
                utmSource = "",
                utmMedium = "",
                utmCampaign = "",
                utmContent = "",
            )
        )
    }
    //endregion
}
