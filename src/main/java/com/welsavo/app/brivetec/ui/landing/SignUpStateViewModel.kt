/*
 * Turns the SignUpState from the activity into a fixed DialogConfig, with one layout for existing
 * members and another for new ones. Button taps become one-shot WithAction events that carry a
 * SignUpAction or none. For an existing member, the negative choice first calls
 * MemberManager.logout, with loading toggled around it. screenStart posts an event to
 * EventReceiver, and the same state decides which one.
 */
package com.welsavo.app.brivetec.ui.landing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModelNew
import com.welsavo.tracker.EventReceiver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.platform.ResourceProvider
import app.brivetec.player.MemberManager
import login2.DialogConfig
import login2.SignUpState as SceneEvent
import signup.SignUpAction
import events.AdImaDescription
import events.EpisodeListEvent

class SignUpStateViewModel(
    private val signUpState: SignUpState,
    resourceProvider: ResourceProvider,
    private val memberManager: MemberManager,
    private val eventReceiver: EventReceiver
) : BaseViewModelNew() {

    /**
     * Starts false, so the activity's first observation dismisses the loading dialog rather than
     * showing it.
     */
    private val internalLoading = MutableLiveData<Boolean>().also { it.value = false }

    val loadingLiveData: LiveData<Boolean>
        get() = internalLoading

    /**
     * Built once at construction and never reassigned: ExistingMember gets a PlainDialogConfig and
     * NewMember an AlertDialogConfig, and both insert landingWay into the message string.
     */
    private val internalSceneState = MutableLiveData<DialogConfig>().also {
        it.value = when (signUpState) {
            is SignUpState.ExistingMember -> DialogConfig.PlainDialogConfig(
                toolbarTitle = resourceProvider.getString(R.string.landing_use_brivetec_account),
                iconResId = R.drawable.ic_hole,
                message = resourceProvider.getString(R.string.landing_account_existed_by_other_method_1, signUpState.landingWay),
                description = resourceProvider.getString(R.string.landing_account_existed_by_other_method_2),
                positiveText = resourceProvider.getString(R.string.common_yes),
                negativeText = resourceProvider.getString(R.string.landing_change_account)
            )
            is SignUpState.NewMember -> DialogConfig.AlertDialogConfig(
                toolbarTitle = resourceProvider.getString(R.string.landing_마블로그인),
                iconResId = R.drawable.ic_leaf,
                message = resourceProvider.getString(R.string.landing_first_time_sign_in_message, signUpState.landingWay),
                description = resourceProvider.getString(R.string.landing_is_this_account_yours),
                positiveText = resourceProvider.getString(R.string.landing_create_brivetec_account),
                negativeText = resourceProvider.getString(R.string.landing_use_this_account)
            )
        }
    }

    /**
     * Starts as Idle so a fresh observer has nothing to act on.
     */
    private val internalSceneEvent = MutableLiveData<SceneEvent>().also {
        it.value = SceneEvent.Idle
    }

    val sceneStateLiveData: LiveData<DialogConfig>
        get() = internalSceneState
    val sceneEventLiveData: LiveData<SceneEvent>
        get() = internalSceneEvent

    private fun handleLoadingChange(isLoading: Boolean) {
        // Launched on Main because it runs from logout callbacks whose thread is not fixed here,
        // and setting a LiveData value requires the main thread.
        viewModelScope.launch(Dispatchers.Main) {
            internalLoading.value = isLoading
        }
    }

    // Emits the event once, then falls back to Idle
    private fun handleSceneEventChange(sceneEvent: SceneEvent) {
        // setValue notifies active observers synchronously, so the activity handles WithAction
        // before Idle replaces it; an observer subscribing later sees only Idle.
        internalSceneEvent.value = sceneEvent
        internalSceneEvent.value = SceneEvent.Idle
    }

    /**
     * Sends SIGN_IN for an existing member and SIGN_UP for a new one; the activity returns that
     * action with RESULT_OK.
     */
    fun positiveClick() {
        when (signUpState) {
            is SignUpState.ExistingMember -> handleSceneEventChange(SceneEvent.WithAction(SignUpAction.SIGN_IN))
            is SignUpState.NewMember -> handleSceneEventChange(SceneEvent.WithAction(SignUpAction.SIGN_UP))
        }
    }

    /**
     * An action-less WithAction makes the activity finish with RESULT_CANCELED; for an existing
     * member it is sent only from logout's finish callback, so the screen stays open while logout
     * runs.
     */
    fun negativeClick() {
        when (signUpState) {
            is SignUpState.ExistingMember -> memberManager.logout(
                start = { handleLoadingChange(true) },
                finish = {
                    handleLoadingChange(false)
                    handleSceneEventChange(SceneEvent.WithAction())
                }
            )
            is SignUpState.NewMember -> handleSceneEventChange(SceneEvent.WithAction())
        }
    }

    /**
     * Posts EpisodeListEvent for an existing member and AdImaDescription for a new one; called
     * from the activity's onStart.
     */
    fun screenStart() {
        when (signUpState) {
            is SignUpState.ExistingMember -> eventReceiver.post(EpisodeListEvent())
            is SignUpState.NewMember -> eventReceiver.post(AdImaDescription())
        }
    }
}
