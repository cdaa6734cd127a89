/*
 * Looks up a drama and reports how opening it went. checkDramaLink reports Checking, fetches the
 * drama and delivers results on the Android main thread. A delisted drama becomes Delisted, and
 * otherwise the success or error callback returns a Boolean that is mapped to Opened or
 * NothingOpened. The two public functions differ only in how they fill those callbacks.
 */
package app.drama.action

import android.annotation.SuppressLint
import app.drama4.DramaRepository
import com.welsavo.app.brivetec.entity.drama.DramaInfo

@SuppressLint("CheckResult")
private fun DramaRepository.checkDramaLink(
    dramaId: String,
    onDramaLinkStateChanged: (DramaLinkState) -> Unit,
    onAvailable: (dramaInfo: DramaInfo) -> Boolean,
    onError: (Throwable) -> Boolean
) {
    // Checking is reported at once on the caller's thread, before the fetch is subscribed.
    onDramaLinkStateChanged(DramaLinkState.Checking)
    this
        .getDrama(dramaId = dramaId)
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(
            { dramaInfo ->
                if (dramaInfo.isDelisted) {
                    // onAvailable is skipped here, so a delisted drama never opens.
                    onDramaLinkStateChanged(DramaLinkState.Delisted)
                } else {
                    // onAvailable runs on the main thread because of observeOn, and its result
                    // picks the final state.
                    onDramaLinkStateChanged(onAvailable(dramaInfo).toLinkState())
                }
            },
            { error -> onDramaLinkStateChanged(onError(error).toLinkState()) }
        )
}

/**
 * Always ends in Opened unless the drama is delisted: on success open gets the drama name, and on
 * error it gets an empty string.
 */
fun DramaRepository.openDramaLink(
    dramaId: String,
    onDramaLinkStateChanged: (DramaLinkState) -> Unit,
    open: (dramaName: String) -> Unit,
) {
    checkDramaLink(
        dramaId = dramaId,
        onDramaLinkStateChanged = onDramaLinkStateChanged,
        onAvailable = { open(it.dramaName); true },
        onError = { open(""); true }
    )
}

/**
 * An error goes to onError and always ends in NothingOpened. On success, open decides the state
 * from its returned value, for example false gives NothingOpened.
 */
fun DramaRepository.openDramaLinkWithError(
    dramaId: String,
    onDramaLinkStateChanged: (DramaLinkState) -> Unit,
    onError: (Throwable) -> Unit,
    open: (dramaInfo: DramaInfo) -> Boolean
) {
    checkDramaLink(
        dramaId = dramaId,
        onDramaLinkStateChanged = onDramaLinkStateChanged,
        onAvailable = open,
        onError = { onError(it); false }
    )
}

/**
 * true maps to Opened and false maps to NothingOpened.
 */
private fun Boolean.toLinkState(): DramaLinkState = if (this) DramaLinkState.Opened else DramaLinkState.NothingOpened
