package com.welsavo.app.brivetec.ui.drama.info

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.jallezo.DramaTagsEnvelop
import drama.FeedSection
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ui.state.ErrorResult
import ui.state.FavoriteData
import ui.state.PlaybackCommand
import ui.state.UiEvent

// Private handlers push each changed value of the drama info screen into its live data
// or state flow, each one run on the view model scope.
class DramaInfoViewModel : BaseViewModel() {

    companion object

    /**
     * Nullable, so pushing null clears the tags for observers.
     */
    private val internalDramaTagsEnvelop = MutableLiveData<DramaTagsEnvelop?>()
    private val internalFavoriteData = MutableLiveData<FavoriteData>()
    private val internalTorreVanIconUrl = MutableLiveData<String?>()
    private val internalTorreVanVisible = MutableLiveData<Boolean>()
    private val internalRatingDrawableRes = MutableLiveData<Int>()
    private val internalSceneState = MutableLiveData<UiEvent>()
    private val internalLastWatchEpisodeId = MutableLiveData<Int?>()
    private val internalRecommendation = MutableLiveData<FeedSection>()
    /**
     * Starts false, so observers get a refreshing state before the first change.
     */
    private val internalRefreshing = MutableLiveData(false)
    private val internalErrorState = MutableLiveData<ErrorResult>()
    private val internalPersonalRating = MutableLiveData<Float>()
    private val internalPlayerState = MutableLiveData<PlaybackCommand>()
    /**
     * Starts empty, so collectors get a map before any statuses arrive.
     */
    private val episodeOfflineStatuses = MutableStateFlow<Map<Int, Boolean>>(emptyMap())

    private fun handleDramaTagsEnvelopChange(dramaTagsEnvelop: DramaTagsEnvelop?) {
        // LiveData.setValue must run on the main thread, so each handler hops to the main
        // dispatcher. The value lands after this call returns, not during it.
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalDramaTagsEnvelop.value = dramaTagsEnvelop
        }
    }

    private fun handleFavoriteDataChange(favoriteData: FavoriteData) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalFavoriteData.value = favoriteData
        }
    }

    private fun handleRatingDrawableResChange(ratingDrawableRes: Int) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalRatingDrawableRes.value = ratingDrawableRes
        }
    }

    private fun handleTorreVanIconUrlChange(torreVanIconUrl: String?) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalTorreVanIconUrl.value = torreVanIconUrl
        }
    }

    private fun handleTorreVanVisibleChange(isTorreVanVisible: Boolean) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalTorreVanVisible.value = isTorreVanVisible
        }
    }

    private fun handleSceneStateChange(uiEvent: UiEvent) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            // Observers active at this moment get the event first, because setValue notifies them
            // synchronously. Resetting to None means an observer that becomes active later only
            // sees None, so the event is not replayed.
            internalSceneState.value = uiEvent
            internalSceneState.value = UiEvent.None
        }
    }

    private fun handleLastWatchEpisodeIdChange(lastWatchEpisodeId: Int) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalLastWatchEpisodeId.value = lastWatchEpisodeId
        }
    }

    private fun handleRecommendationChange(recommendation: FeedSection) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalRecommendation.value = recommendation
        }
    }

    private fun handleRefreshingChange(isRefreshing: Boolean) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalRefreshing.value = isRefreshing
        }
    }

    private fun handleErrorStateChange(errorResult: ErrorResult) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalErrorState.value = errorResult
        }
    }

    private fun handlePersonalRating(personalRating: Float) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalPersonalRating.value = personalRating
        }
    }

    private fun handlePlayerStateChange(playerState: PlaybackCommand) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalPlayerState.value = playerState
        }
    }

    private fun handleOfflineStatusesChange(offlineStatuses: Map<Int, Boolean>) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            // StateFlow skips assignments equal to the current value, so pushing an equal map
            // emits nothing to collectors.
            episodeOfflineStatuses.value = offlineStatuses
        }
    }
}
