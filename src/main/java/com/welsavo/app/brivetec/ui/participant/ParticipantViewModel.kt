/*
 * Holds the participant screen's state as four LiveData values, each seeded at construction: scene
 * Idle, no error, header info built from the passed name and thumbnail, and an empty drama list.
 * screenCreate moves the scene to Loading and subscribes to the repository's franchise dramas for
 * the actor id. Success and failure both end in Loaded; failure also clears the list and emits a
 * one-shot error. Every write runs in a coroutine on the main dispatcher, and drama clicks are
 * forwarded to the router.
 */
package com.welsavo.app.brivetec.ui.participant

import com.welsavo.app.brivetec.model.Drama
import navigation.Router
import disposable.addDisposable
import errors.ErrorTransformer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModelNew
import repository.DramaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging.Logger
import app.platform.ResourceProvider
import state.ErrorState
import state.ParticipantInfo
import state.SceneState

/**
 * The first four arguments arrive in the same order as the activity's parametersOf lists them.
 */
class ParticipantViewModel(
    private val actorId: Int,
    private val actorName: String,
    private val actorThumbUrl: String,
    private val router: Router,
    private val dramaRepo: DramaRepository,
    private val resourceProvider: ResourceProvider,
    private val errorTransformer: ErrorTransformer,
) : BaseViewModelNew() {

    private val TAG = ParticipantViewModel::class.java.simpleName

    private val internalSceneState: MutableLiveData<SceneState> =
        MutableLiveData<SceneState>().apply { value = SceneState.Idle }
    val sceneStateLiveData: LiveData<SceneState>
        get() = internalSceneState

    private val internalErrorState: MutableLiveData<ErrorState> =
        MutableLiveData<ErrorState>().apply { value = ErrorState.None }
    val errorStateLiveData: LiveData<ErrorState>
        get() = internalErrorState

    private val internalParticipantInfo: MutableLiveData<ParticipantInfo> =
        MutableLiveData<ParticipantInfo>().apply { value = createParticipantInfo() }
    val participantInfoLiveData: LiveData<ParticipantInfo>
        get() = internalParticipantInfo

    private val internalFranchiseDramas: MutableLiveData<List<Drama>> =
        MutableLiveData<List<Drama>>().apply { value = emptyList() }
    val franchiseDramasLiveData: LiveData<List<Drama>>
        get() = internalFranchiseDramas

    private fun createParticipantInfo(): ParticipantInfo {
        return ParticipantInfo(
            name = actorName,
            subtitle = resourceProvider.getString(R.string.all_unexpected_error_message_retry),
            thumbUrl = actorThumbUrl
        )
    }

    private fun fetchParticipantFranchiseDramas() {
        addDisposable(
            dramaRepo.franchiseDramas(actorId)
                .subscribe({
                    handleFranchiseDramasChange(it)
                    handleSceneStateChange(SceneState.Loaded)
                }, {
                    Logger.e(TAG, "Fetch local drams occur exception.", it)
                    // On failure the list is cleared and the scene state is moved to Loaded so the
                    // screen leaves its loading state.
                    handleFranchiseDramasChange(emptyList())
                    handleSceneStateChange(SceneState.Loaded)
                    handleErrorStateChange(ErrorState.Error(errorTransformer.transform(it)))
                }),
            disposables
        )
    }

    /**
     * Error is set and then at once replaced by None inside one main-thread block, so active
     * observers see the error once and a later subscriber, such as one after recreation, gets None
     * instead of a replayed error.
     */
    private fun handleErrorStateChange(errorState: ErrorState) {
        viewModelScope.launch(Dispatchers.Main) {
            internalErrorState.value = errorState
            internalErrorState.value = ErrorState.None
        }
    }

    /**
     * setValue must run on the main thread and the subscription callbacks may not, so each update
     * is relaunched on Dispatchers.Main.
     */
    private fun handleFranchiseDramasChange(dramas: List<Drama>) {
        viewModelScope.launch(Dispatchers.Main) {
            internalFranchiseDramas.value = dramas
        }
    }

    private fun handleSceneStateChange(sceneState: SceneState) {
        viewModelScope.launch(Dispatchers.Main) {
            internalSceneState.value = sceneState
        }
    }

    fun franchiseClick(position: Int, drama: Drama) {
        // Only the drama's id and name reach the router.
        router.openDrama(drama.dramaId, drama.dramaName)
    }

    fun screenCreate() {
        handleSceneStateChange(SceneState.Loading)
        fetchParticipantFranchiseDramas()
    }

}
