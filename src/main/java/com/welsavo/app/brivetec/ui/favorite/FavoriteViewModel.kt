/*
 * Backs the favorites screen by loading the current user's favorite dramas from a local cache and
 * from a remote fetch into `favorites`. `favoriteState` carries the remote load state, and
 * `flowState` carries the delete flow's state. Deleting a favorite reloads only the cached list,
 * while a drama click posts an event, tracks analytics and navigates to the drama. Every
 * subscription is added to `disposables`, and each LiveData update is dispatched through a
 * coroutine.
 */
package com.welsavo.app.brivetec.ui.favorite

import androidx.lifecycle.MutableLiveData
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import app.router.DispatcherProvider
import app.drama3.EpisodeCopy
import app.error.ErrorInfoMapper
import app.event2.ContentNameTapEvent
import app.event2.FavoriteDramaClickEvent
import app.favorite.data.FavoriteDataSource
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.logging.Logger
import app.brivetec.player.MemberManager
import app.navigation.Navigator
import app.ext.addTo
import app.state2.ActionResult
import app.state2.UiState
import app.tracking2.AnalyticsEvents

class FavoriteViewModel(
    private val amplitudeTracker: AnalyticsEvents,
    private val router: Navigator,
    private val favoriteDramaRepo: FavoriteDataSource,
    private val memberManager: MemberManager,
    private val errorTransformer: ErrorInfoMapper,
    coroutinesDispatcherProvider: DispatcherProvider
) : BaseViewModel(coroutinesDispatcherProvider) {
    private val TAG = FavoriteViewModel::class.java.simpleName

    /**
     * Each LiveData starts with a value (empty list, `Initial`, `Idle`), so observers get a
     * non-null value before any load runs.
     */
    val favorites = MutableLiveData<List<EpisodeCopy>>().apply { value = emptyList() }
    val favoriteState = MutableLiveData<UiState>().apply { value = UiState.Initial }
    val flowState = MutableLiveData<ActionResult>().apply { value = ActionResult.Idle }

    init {
        amplitudeTracker.trackFavoritePageView()
    }

    private fun fetchLocalFavorites() {
        favoriteDramaRepo.getCachedFavorites(memberManager.user.getId())
            .subscribe({
                handleFavoritesChange(it)
            }, {
                Logger.error(TAG, "Fetch local favorites occur exception.", it)
                // A cache read failure clears the list to empty instead of leaving the previous
                // list shown.
                handleFavoritesChange(emptyList())
            }).addTo(disposables)
    }

    private fun fetchRemoteFavorites() {
        // Shows `Loading` while subscribed, then `Content` with the list on success or `Failure`
        // with a mapped error on error.
        favoriteDramaRepo.fetchFavorites(memberManager.user.getId())
            .doOnSubscribe {
                handleFavoriteStateChange(UiState.Loading)
            }
            .doFinally {
                handleFavoriteStateChange(UiState.Initial)
            }
            .subscribe({
                handleFavoriteStateChange(UiState.Content)
                handleFavoritesChange(it)
            }, {
                Logger.error(TAG, "Fetch remote favorites occur exception.", it)
                handleFavoriteStateChange(UiState.Failure(errorTransformer.toErrorInfo(it)))
            }).addTo(disposables)
    }

    private fun handleFavoriteStateChange(c: UiState) {
        // Launches on the main dispatcher so `value` can be assigned directly.
        GlobalScope.launch(coroutinesDispatcherProvider.main) {
            favoriteState.value = c
        }
    }

    private fun handleFavoritesChange(c: List<EpisodeCopy>) {
        // Runs on the io dispatcher, so it uses `postValue`, which delivers the list to observers
        // on the main thread.
        GlobalScope.launch(coroutinesDispatcherProvider.ioDispatcher) {
            favorites.postValue(c)
        }
    }

    private fun handleFlowStateChange(c: ActionResult) {
        GlobalScope.launch(coroutinesDispatcherProvider.main) {
            flowState.value = c
        }
    }

    /**
     * Removes the drama for the current user by `dramaId`. `flowState` reads `Cancelled` while the
     * removal runs and `Idle` when it ends.
     */
    fun confirmDeleteFavorite(data: EpisodeCopy) {
        favoriteDramaRepo.removeFavorite(memberManager.user.getId(), data.dramaId)
            .doOnSubscribe {
                handleFlowStateChange(ActionResult.Cancelled)
            }
            .doFinally {
                handleFlowStateChange(ActionResult.Idle)
            }
            .subscribe({ _ ->
                MobileEventReceiver.getInstance().post(ContentNameTapEvent(
                    data.dramaId,
                    data.cover
                ))
                handleFlowStateChange(ActionResult.Completed)
                // Only the cached list is re-read after a delete, and no remote fetch is made.
                fetchLocalFavorites()
            }, {
                Logger.error(TAG, "Delete favorite occur exception.", it)
                handleFlowStateChange(ActionResult.Error(errorTransformer.toErrorInfo(it)))
            }).addTo(disposables)
    }

    /**
     * Null `cover` and `videoUrl` become empty strings for the event and navigation, while the
     * tracker receives `cover` as is and `position` as a Double.
     */
    fun dramaClick(position: Int, data: EpisodeCopy) {
        MobileEventReceiver.getInstance().post(FavoriteDramaClickEvent(
            data.dramaId,
            data.cover.orEmpty(),
            data.videoUrl.orEmpty()
        ))
        amplitudeTracker.trackMyFavoriteClick(contentPage = "my favorite",
            videoId = data.dramaId,
            videoName = data.cover,
            videoPosition = position.toDouble()
        )

        router.showDrama(data.dramaId, data.cover.orEmpty())
    }

    /**
     * Starts the cache read and the remote fetch together, and both write `favorites`, so the list
     * can update twice.
     */
    fun refresh() {
        fetchLocalFavorites()
        fetchRemoteFavorites()
    }

    /**
     * Fetch local favorites and then fetch remote favorites.
     */
    fun visibleToTheUser() {
        fetchLocalFavorites()
        fetchRemoteFavorites()
    }
}
