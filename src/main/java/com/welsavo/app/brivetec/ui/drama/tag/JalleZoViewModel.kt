/*
 * Backs a drama tag screen: it keeps the typed text, a send-enabled flag, the user, top and other
 * tag lists, and a data state, each as a private MutableLiveData exposed as read-only LiveData.
 * The lists start from the constructor's envelop. sendClick and tagClick track an event, call the
 * tag API, and on success post an app event and replace the envelop and all three lists. On error
 * they post an error state. Every LiveData update is posted from a GlobalScope coroutine on the IO
 * dispatcher.
 */
package com.welsavo.app.brivetec.ui.drama.tag

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.error.ErrorInfoMapper
import app.event2.ContentTextEvent
import app.event2.ContentTextViewEvent
import app.ext.addTo
import app.logging.Logger
import app.router.DispatcherProvider
import app.support.isNotBlankText
import app.tracking3.CustomEvent
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.jallezo.JalleZo
import com.welsavo.app.brivetec.entity.jallezo.DramaTagsEnvelop
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import tracking.Tracker
import drama.tag.JalleZoApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import purchase.state.PurchaseState

class JalleZoViewModel constructor(
    private val dramaId: String,
    private val dramaName: String,
    dramaTagsEnvelop: DramaTagsEnvelop,
    private val jalleZoRepo: JalleZoApi,
    private val tracker: Tracker,
    private val errorTransformer: ErrorInfoMapper,
    coroutinesDispatcherProvider: DispatcherProvider,
) :
    BaseViewModel(coroutinesDispatcherProvider) {

    /**
     * Shadows the constructor parameter so later replies can replace it. getTagsEnvelop returns
     * whichever envelop was stored last.
     */
    private var dramaTagsEnvelop: DramaTagsEnvelop = dramaTagsEnvelop

    private val TAG = JalleZoViewModel::class.java.simpleName

    @Volatile
    private var latestUserInput: String = ""

    // region [Live Data] ---------------------------------------
    private val internalUserInput = MutableLiveData<String>().apply { value = "" }
    val userInput = internalUserInput as LiveData<String>

    private val internalSendState = MutableLiveData<Boolean>().apply { value = false }
    val sendState = internalSendState as LiveData<Boolean>

    private val internalUserTags = MutableLiveData<List<JalleZo>>().apply { value = dramaTagsEnvelop.user }
    val userTags = internalUserTags as LiveData<List<JalleZo>>

    private val internalTopTags = MutableLiveData<List<JalleZo>>().apply { value = dramaTagsEnvelop.top }
    val topTags = internalTopTags as LiveData<List<JalleZo>>

    private val internalOtherTags = MutableLiveData<List<JalleZo>>().apply { value = dramaTagsEnvelop.other }
    val otherTags = internalOtherTags as LiveData<List<JalleZo>>

    /**
     * Starts as Loading. In this class it is only replaced by Error from sendClick or Failure from
     * tagClick.
     */
    private val internalDataState = MutableLiveData<PurchaseState>().apply { value = PurchaseState.Loading }
    val dataState = internalDataState as LiveData<PurchaseState>
    // endregion

    // region [Setter] ------------------------------------------
    private fun handleDataStateChange(state: PurchaseState) {
        // postValue hands the value to the main thread later. If several values are posted before
        // it runs, observers get only the last one.
        GlobalScope.launch(coroutinesDispatcherProvider.ioDispatcher) {
            internalDataState.postValue(state)
        }
    }

    private fun handleSendState(enabled: Boolean) {
        GlobalScope.launch(coroutinesDispatcherProvider.ioDispatcher) {
            internalSendState.postValue(enabled)
        }
    }

    private fun handleTagsUpdate(envelop: DramaTagsEnvelop) {
        // The field changes at once while the lists are posted later, so getTagsEnvelop can return
        // the new envelop before observers see the new lists.
        dramaTagsEnvelop = envelop
        GlobalScope.launch(coroutinesDispatcherProvider.ioDispatcher) {
            internalUserTags.postValue(envelop.user)
            internalTopTags.postValue(envelop.top)
            internalOtherTags.postValue(envelop.other)
        }
    }

    private fun handleUserInputChange(input: String) {
        latestUserInput = input
        GlobalScope.launch(coroutinesDispatcherProvider.ioDispatcher) {
            internalUserInput.postValue(input)
        }
    }
    // endregion

    // region [Getter] ------------------------------------------
    fun getTagsEnvelop(): DramaTagsEnvelop {
        return dramaTagsEnvelop
    }
    // endregion

    // region [Action] ------------------------------------------
    private fun sendTagGroupBigData(action: String, title: String, dramaName: String, dramaId: String) {
        // Tags a CustomEvent with the drama id, drama name, tag text, action and a fixed
        // "user_preference" value, then sends it.
        tracker.createEvent(CustomEvent::class.java)
            .configure { appData: CustomEvent ->
                appData.setEventOne(dramaId)
                    .setEventThree(dramaName)
                    .setEventFour(title)
                    .setEventTen(action)
                    .setEventSeven("user_preference")
                return@configure appData
            }
            .send(4)
    }

    fun clearClick() =
        userInputChange("")

    fun sendClick() {
        // Read the text before clearing it, because the same value is sent as the new tag. The
        // latest input is stored right away, before the LiveData update is posted.
        val tmp = latestUserInput

        // Clearing goes through userInputChange, so the send flag also turns off. For example,
        // typed "fun" leaves tmp = "fun", while the input becomes "" and the send state becomes
        // false.
        userInputChange("")
        sendTagGroupBigData("Brief Comment_Add", tmp, dramaName, dramaId)

        // On success the view event is posted before the tags are replaced. The subscription is
        // kept in disposables.
        jalleZoRepo.searchDramaTags(dramaId, tmp).subscribe(
            {
                MobileEventReceiver.getInstance().post(ContentTextViewEvent(dramaId, dramaName, tmp))
                handleTagsUpdate(it)
            },
            {
                Logger.e(TAG, "Create tag occur exception.", it)
                handleDataStateChange(PurchaseState.Error(errorTransformer.toErrorInfo(it)))
            }).addTo(disposables)
    }

    fun tagClick(tagId: Int, tagName: String) {
        sendTagGroupBigData("Brief Comment_Like", tagName, dramaName, dramaId)

        // Same flow as sendClick, but errors are reported as Failure rather than Error.
        jalleZoRepo.getDramaTagsByTagId(dramaId, tagId).subscribe(
            {
                MobileEventReceiver.getInstance().post(ContentTextEvent(dramaId, dramaName, tagName))
                handleTagsUpdate(it)
            },
            {
                Logger.e(TAG, "Like tag occur exception.", it)
                handleDataStateChange(PurchaseState.Failure(errorTransformer.toErrorInfo(it)))
            }).addTo(disposables)
    }

    fun userInputChange(userInput: String) {
        // Equal text is ignored, so nothing is posted. For example, typing "ab" twice posts once.
        // Text that isNotBlankText rejects is still posted, but the send flag is set to false.
        if (userInput != latestUserInput) {
            handleUserInputChange(userInput)
            handleSendState(userInput.isNotBlankText())
        }
    }
    // endregion

}
