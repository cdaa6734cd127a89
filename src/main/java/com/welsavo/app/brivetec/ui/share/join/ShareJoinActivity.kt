/*
 * Lets the signed-in user accept a share-plan invite whose code arrives as an intent extra. The
 * activity shows the user's name and email, and the join button passes the code to
 * ShareJoinViewModel. It then reacts to two LiveData streams: the loading flag shows or hides a
 * loading view, and the scene state opens a success or failure dialog. Observers are registered in
 * onCreate before the page-view event is traced. The cancel button just finishes the activity.
 */
package com.welsavo.app.brivetec.ui.share.join

import app.brivetec.player.MemberManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.UiThread
import app.widget.AppDialogs
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.LineBaseActivity
import databinding.ActivityShareJoinBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import share.join.ui.SceneState

class ShareJoinActivity : LineBaseActivity() {

    /**
     * The binding is inflated lazily on first access, which is the setContentView call in
     * onCreate. No locking is requested, so every access must stay on the main thread.
     */
    private val binding: ActivityShareJoinBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityShareJoinBinding.inflate(layoutInflater)
    }
    private val viewModel: ShareJoinViewModel by viewModel()
    private val accountRepo: MemberManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        bindUserInfo()
        bindListeners()
        observeViewModel()
        viewModel.tracePageView()
    }

    private fun bindListeners() {
        binding.joinButton.setOnClickListener { onJoinClicked(it) }
        binding.cancelButton.setOnClickListener { onCancelClicked(it) }
    }

    private fun bindUserInfo() {
        binding.userInfoText.text = getString(
            R.string.text_share_join_user_info,
            accountRepo.user.getName(),
            accountRepo.user.getEmail(),
        )
    }

    private fun onJoinClicked(view: View) {
        // A missing extra becomes an empty string, so the request is still sent with an empty
        // code. Each tap calls joinSharePlan again, and each call starts its own request.
        viewModel.joinSharePlan(intent.getStringExtra(EXTRA_SHARE_INVITE_CODE).orEmpty())
    }

    private fun onCancelClicked(view: View) {
        finish()
    }

    @UiThread
    private fun observeViewModel() {
        // Both observers are tied to this activity's lifecycle, so updates arrive only while it is
        // at least started. A new observer receives the latest value, so after a configuration
        // change the last dialog is shown again.
        viewModel.sceneStateLiveData.observe(this) { handleSceneState(it) }
        viewModel.loadingLiveData.observe(this) { updateLoading(it) }
    }

    @UiThread
    private fun handleSceneState(sceneState: SceneState) {
        when (sceneState) {
            is SceneState.Joined -> {
                // Both buttons close the screen after a join; the neutral one first shows the home
                // page through dialogController.
                AppDialogs.showCommonDialog(
                    context = this,
                    imageRes = R.drawable.light_icons_generic_loading,
                    title = getString(R.string.text_share_join_success_title),
                    message = getString(R.string.text_share_join_success_content),
                    buttonText = getString(R.string.dialog_confirm),
                    neutralButtonText = getString(R.string.dialog_leave),
                    onClicked = {
                        finish()
                        false
                    },
                    onNeutralClicked = {
                        dialogController.showHome()
                        finish()
                        false
                    },
                ).show()
            }
            is SceneState.Failed -> {
                // The title and message come from the view model's mapped error. The only button
                // returns false and does not finish the activity, so the user stays on this screen
                // and can tap join again.
                AppDialogs.showCommonDialog(
                    context = this,
                    title = sceneState.title,
                    message = sceneState.message,
                    buttonText = getString(R.string.dialog_datePicker_title_cancel),
                    onClicked = { false },
                ).show()
            }
        }
    }

    @UiThread
    private fun updateLoading(loading: Boolean) {
        // GONE rather than INVISIBLE means the loading view takes no layout space while hidden.
        binding.loading.root.visibility = if (loading) View.VISIBLE else View.GONE
    }

    companion object {

        private const val EXTRA_SHARE_INVITE_CODE = "extra_share_invite_code"

        /**
         * The code is non-null and is always stored, unlike the optional schedule extra.
         */
        fun createIntent(context: Context, code: String): Intent {
            return Intent(context, ShareJoinActivity::class.java)
                .apply {
                    putExtra(EXTRA_SHARE_INVITE_CODE, code)
                }
        }
    }
}
