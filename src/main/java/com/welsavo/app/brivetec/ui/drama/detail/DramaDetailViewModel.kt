package com.welsavo.app.brivetec.ui.drama.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.channel.Option
import com.welsavo.app.brivetec.entity.drama.ActorInfo
import com.welsavo.app.brivetec.entity.drama.DramaInfo
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import app.router.DispatcherProvider
import episode.EpisodeUtils
import kotlinx.coroutines.launch
import mobileevent.DramaDetailImpressionEvent
import app.navigation.Navigator
import app.platform.ResourceProvider
import app.drama4.DramaRepository
import tracking.Tracker
import app.tracking3.CustomEvent
import app.drama.detail.DramaDetailViewData

/**
 * Turns a DramaInfo into display strings and lists. The id and name constructor arguments are used
 * only for tracking.
 */
class DramaDetailViewModel(

    //region arguments
    private val dramaId: String,
    private val dramaName: String,
    //endregion

    //region dependencies
    private val dramaRepo: DramaRepository,
    private val router: Navigator,
    private val resourceProvider: ResourceProvider,
    private val tracker: Tracker,
    //endregion

    coroutinesDispatcherProvider: DispatcherProvider

) : BaseViewModel(coroutinesDispatcherProvider) {

    private val TAG = DramaDetailViewModel::class.java.simpleName

    //region input data
    private val internalDramaInfo = MutableLiveData<DramaInfo>()
    //endregion

    //region view data
    private val internalViewData = MutableLiveData<DramaDetailViewData>()

    val viewDataLiveData: MutableLiveData<DramaDetailViewData> get() = internalViewData

    /**
     * Returns the age limit string.
     *
     * @param age                       the age limit
     * @return                          age limit string in the format of #+
     * */
    private fun getAgeLimitString(age: Int): String = if (age > 0) "$age+" else ""

    /**
     * Returns running time string for episode(s).
     *
     * @param dramaInfo                 the drama detail info
     * @return                          episode running time
     * */
    private fun getEpisodeRunningTimeString(dramaInfo: DramaInfo): String =
        EpisodeUtils.formatEpisodeCount(resourceProvider, dramaInfo.episodeTotal, dramaInfo.episodes.count()) ?: ""

    /**
     * Returns running time string for film.
     *
     * @param dramaInfo                 the drama detail info
     * @return                          film running time in hours and minutes
     * */
    private fun getFilmRunningTimeString(dramaInfo: DramaInfo): String {
        // With no episodes the length is 0, so the film running time is an empty string.
        val timeLength = dramaInfo.episodes.firstOrNull()?.durationInMillis ?: 0L
        // Integer division drops leftover seconds. For example, 5,430,000 ms gives 1 hour and 30
        // minutes.
        val timeHourPart = (timeLength / 1000 / 3600)
        val timeMinutesPart = (timeLength / 1000 / 60) % 60

        return when {
            timeHourPart > 0 -> resourceProvider.getString(R.string.drama_detail_running_time_watch_time, timeHourPart, timeMinutesPart)
            // Under an hour, only minutes are shown. Under a minute, the result is empty, and the
            // view hides the field.
            timeHourPart == 0L && timeMinutesPart > 0L -> resourceProvider.getString(R.string.drama_detail_running_time_watch_minutes, timeMinutesPart)
            else -> ""
        }
    }

    /**
     * Returns the running time info.
     *
     * @param dramaInfo                 the drama detail info
     * @return                          the running time info based on the type, episode or film.
     * */
    private fun getRunningTimeString(dramaInfo: DramaInfo) = if (dramaInfo.isMovie) getFilmRunningTimeString(dramaInfo) else getEpisodeRunningTimeString(dramaInfo)

    /**
     * Outputs the view data to the outside via LiveData.
     *
     * @param data the new view data
     * */
    private fun handleViewDataChange(data: DramaDetailViewData) {
        // The update is launched on the io dispatcher, so setDramaInfo returns before the view
        // data changes.
        viewModelScope.launch(coroutinesDispatcherProvider.io) {
            internalViewData.postValue(data)
        }
    }
    //endregion

    //region user interactions
    fun actorClick(position: Int, actorInfo: ActorInfo) {
        // The tracking event is sent before navigating, with the drama id, drama name and actor
        // name as its fields.
        tracker.newEvent(CustomEvent::class.java)
            .edit { appData ->
                appData.setEventOne(dramaId)
                appData.setEventThree(dramaName)
                appData.setEventFour(actorInfo.name)
                appData.setEventEight("content_info")
                appData.setEventTen("actor_click")

                appData.setApi("user_preference")
                appData
            }
            .send(4)

        // The actor name becomes the search query.
        router.showSearch(actorInfo.name, "DRAMA_PAGE_ACTOR_LABEL")
    }

    fun genreClick(position: Int, genre: String) {
        // Genres are matched by key because the view data only carries keys. The click does
        // nothing if no drama is set, the key is not found, or the drama has no channel. Only the
        // first channel is used.
        internalDramaInfo.value?.let { drama ->
            drama.genres.find { it.key == genre }?.let { genreItem ->
                val channelId = drama.channelIds.firstOrNull()
                if (channelId != null) {
                    val filterOption = Option(genreItem.id, genreItem.key, genreItem.alternative)
                    router.showFilter(channelId, listOf(filterOption), "DRAMA_PAGE_CATEGORY_LABEL")
                }
            }
        }
    }
    //endregion

    fun setDramaInfo(dramaInfo: DramaInfo) {
        // internal data update
        internalDramaInfo.value = dramaInfo

        // drama info
        val name = dramaInfo.dramaName
        val year = dramaInfo.year.toString()

        // age limit
        val ageLimit = getAgeLimitString(dramaInfo.contentGradeAge)

        // running time
        val runningTime = getRunningTimeString(dramaInfo)

        // announcement
        val announcement = dramaInfo.announcement
        val description = dramaInfo.introduction

        // genres
        val genres = dramaInfo.genres.map { it.key }

        // actors
        val actors = dramaInfo.actors

        // labels
        val labels = dramaInfo.labels

        //editor comment
        val editorComment = dramaInfo.editorComment


        // update view data
        handleViewDataChange(
            DramaDetailViewData(
                name,
                year,
                ageLimit,
                runningTime,
                announcement,
                description,
                genres,
                actors,
                labels,
                editorComment
            )
        )
    }

    fun traceDramaDetailBottomSheetImpression() {
        // Posted on every show, because onDialogShown calls this each time.
        MobileEventReceiver.getInstance().post(DramaDetailImpressionEvent())
    }
}
