/*
 * ViewModel for a story screen that tracks each drama and user pair's favorite state, loads the
 * story list with a loading indicator, and turns a story's current episode into playable media.
 * Favorite state objects live in a small cache shared by the getter and the three favorite
 * coroutines. Every operation runs in GlobalScope on launchContext() and waits on repository
 * results with blockingGet.
 */
package com.welsavo.app.brivetec.player

import androidx.lifecycle.MutableLiveData
import android.util.LruCache
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.network.LoadingState
import com.welsavo.app.brivetec.entity.network.Resource
import com.welsavo.app.brivetec.interactor.player.PlayerableInteractor
import com.welsavo.app.brivetec.repository.drama.DramaRepository
import com.welsavo.app.brivetec.repository.favorite.FavoriteDramaRepository
import app.playback.PlaybackRepository
import com.welsavo.app.brivetec.repository.story.StoryRepository
import com.welsavo.app.brivetec.model.Story
import com.welsavo.app.brivetec.player.media.PlayableMedia
import com.welsavo.app.brivetec.player.media.PlayableSource
import io.b.k.a_2
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TheaterStoryViewModel(
    private val playbackRepository: PlaybackRepository,
    private val favoriteDramaRepository: FavoriteDramaRepository,
    private val storyRepository: StoryRepository,
    private val dramaRepository: DramaRepository,
    private val playerableInteractor: PlayerableInteractor
) : BaseViewModel() {

    // One state subject per drama and user, keyed by dramaId + userId
    private val subjectCache = LruCache<String, a_2<FavoriteState>>(10)
    private val storyResult = MutableLiveData<Resource<List<Story>>>()
    /**
     * Returns the cached instance, or builds one with a_2.k and stores it, so all callers for the
     * same pair share one object while it stays cached.
     */
    private fun getOrCreateSubject(dramaId: String, userId: String) = (dramaId + userId).let {
        subjectCache.get(it) ?: a_2.k<FavoriteState>().also { newSubject ->
            subjectCache.put(it, newSubject)
        }
    }

    fun getFavoriteState(dramaId: String, userId: String) = getOrCreateSubject(dramaId, userId)

    fun processFavoriteState(dramaId: String, userId: String) =
        GlobalScope.launch(launchContext()) {
            val subject = getOrCreateSubject(dramaId, userId)

            // addFavorite and deleteFavorite pass Loading first, so this check is skipped while
            // l() still yields Loading for that pair.
            if (subject.l() is FavoriteState.Loading) return@launch
            try {
                val isFavorite =
                    favoriteDramaRepository.isFavorite(userId, dramaId).blockingGet()
                subject.a_(
                    if (isFavorite) FavoriteState.Favorited else
                        FavoriteState.NotFavorited
                )
            } catch (e: Exception) {
                // A failed check is only printed; no Favorited or NotFavorited value is passed,
                // just the Idle from finally.
                e.printStackTrace()
            } finally {
                // Idle is passed last on every path, after any result.
                subject.a_(FavoriteState.Idle)
            }
        }

    fun addFavorite(dramaId: String, userId: String) = GlobalScope.launch(launchContext()) {
        val subject = getOrCreateSubject(dramaId, userId)
        // The sequence passed is Loading, then Favorited or NotFavorited, then Idle.
        subject.a_(FavoriteState.Loading)
        try {
            // first() throws on an empty list, and the catch turns that into NotFavorited.
            val drama = dramaRepository.fetchDramasByIds(dramaId).blockingGet().first()
            if (favoriteDramaRepository.addFavorite(userId, dramaId, drama).blockingGet()) {
                subject.a_(FavoriteState.Favorited)
            } else {
                // A false result is thrown so it takes the same NotFavorited path as an exception.
                throw Exception()
            }
        } catch (e: Exception) {
            subject.a_(FavoriteState.NotFavorited)
        } finally {
            subject.a_(FavoriteState.Idle)
        }
    }

    fun deleteFavorite(dramaId: String, userId: String) = GlobalScope.launch(launchContext()) {
        val subject = getOrCreateSubject(dramaId, userId)
        subject.a_(FavoriteState.Loading)
        try {
            if (favoriteDramaRepository.deleteFavorite(userId, dramaId).blockingGet()) {
                subject.a_(FavoriteState.NotFavorited)
            } else {
                throw Exception()
            }
        } catch (e: Exception) {
            // On failure it reports Favorited, the state a delete starts from.
            subject.a_(FavoriteState.Favorited)
        } finally {
            subject.a_(FavoriteState.Idle)
        }
    }

    fun getStoryResult() = storyResult

    fun observePlayable(story: Story) =
        playerableInteractor.observe(createPlayable(story) as PlayableSource)

    fun processPlayable(story: Story) = GlobalScope.launch(launchContext()) {
        playerableInteractor.play(createPlayable(story) as PlayableSource)
    }

    fun fetchStory() = GlobalScope.launch(launchContext()) {
        // postValue accepts calls from any thread and delivers the value later on the main thread.
        showLoading().postValue(LoadingState.show())
        try {
            // The indicator is hidden in both branches, after the success or error result is
            // posted.
            storyResult.postValue(Resource.success(storyRepository.fetchStories()))
            showLoading().postValue(LoadingState.hide())
        } catch (e: Exception) {
            storyResult.postValue(Resource.error(e))
            showLoading().postValue(LoadingState.hide())
        }
    }

    /**
     * Null dramaId or dramaName become empty strings, but a null storyMediaList throws at !!.
     * currentPlayMediaIndex picks the episode, so index 2 takes the third media's epsNumId.
     */
    private fun createPlayable(story: Story) =
        playerableInteractor.createMedia(
            PlayerableInteractor.PlayableInput.EpisodeInput(
                story.dramaId ?: "",
                story.storyMediaList!![story.currentPlayMediaIndex].epsNumId,
                story.dramaName ?: ""
            )
        ) as PlayableMedia

    /**
     * Favorited and NotFavorited are results; Loading and Idle bracket each operation.
     */
    sealed class FavoriteState {
        object Favorited : FavoriteState()
        object Loading : FavoriteState()
        object NotFavorited : FavoriteState()
        object Idle : FavoriteState()
    }
}
