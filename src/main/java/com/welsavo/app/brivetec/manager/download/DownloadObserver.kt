/*
 * Turns download lifecycle callbacks into DownloadEvent values, one per callback, each tagged with
 * an EVENT_TYPE constant. Each event is handed to eventSubject, which getEvents returns. Errors
 * first pass through wrapStorageError, which may wrap them in MaySpaceNotEnoughException depending
 * on the exception type, its message and the free space in filesDir. A completed download also
 * posts a DownloadCompletedEvent to the tracker. getProgress and hasActiveDownloads read
 * DownloadUtil's cached manager directly and return 0 or false when there is no manager.
 */
package com.welsavo.app.brivetec.manager.download

import Gg.b_2
import android.content.Context

import com.welsavo.tracker.Tracker

import events.DownloadCompletedEvent

import hg.l_2

import java.io.IOException
import java.net.HttpRetryException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class DownloadObserver(
    eventReceiver: Tracker,
    context: Context
) : DownloadEventListener {

    private val mTracker: Tracker = eventReceiver
    private val appContext = context.applicationContext

    private val eventSubject: b_2<DownloadEvent>

    /**
     * Immutable record of one callback. progress is 100 for completion, the reported value for
     * progress events and 0 otherwise. error is set only for error and renew-finished events.
     */
    class DownloadEvent(
        private val type: Int,
        private val dramaId: String,
        private val episodeId: Int,
        private val progress: Int,
        private val isRenewSuccess: Boolean = false,
        private val error: Exception? = null
    ) {

        fun isCompleted(): Boolean = type == EVENT_TYPE_COMPLETED

        fun getType() = type

        fun getDramaId() = dramaId

        fun getEpisodeId() = episodeId

        fun getProgress() = progress

        fun getError() = error

        // True only for a completed event of the given drama; the episode is not compared.
        fun isCompletedFor(dramaId: String): Boolean = this.dramaId == dramaId && isCompleted()

        fun matchesDrama(dramaId: String): Boolean = this.dramaId == dramaId

        fun isRenewSuccess(): Boolean = isRenewSuccess

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is DownloadEvent) {
                return false
            }
            if (type != other.type) {
                return false
            }
            if (dramaId != other.dramaId) {
                return false
            }
            if (episodeId != other.episodeId) {
                return false
            }
            if (progress != other.progress) {
                return false
            }
            if (isRenewSuccess != other.isRenewSuccess) {
                return false
            }
            if (error != other.error) {
                return false
            }
            return true
        }

        // Combines the same six fields as equals using the multiplier 31, with a null error
        // counting as 0, so equal events hash alike.
        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + dramaId.hashCode()
            result = 31 * result + episodeId.hashCode()
            result = 31 * result + progress.hashCode()
            result = 31 * result + isRenewSuccess.hashCode()
            result = 31 * result + (error?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Event(type=$type, dramaId=$dramaId, episodeId=$episodeId, progress=$progress, isRenewSuccess=$isRenewSuccess, error=$error)"
        }
    }

    companion object {
        const val EVENT_TYPE_ADDED = 0
        const val EVENT_TYPE_STARTED = 1
        const val EVENT_TYPE_PAUSED = 2
        const val EVENT_TYPE_PROGRESS = 3
        const val EVENT_TYPE_COMPLETED = 4
        const val EVENT_TYPE_RENEW_STARTED = 5
        const val EVENT_TYPE_RENEW_FINISHED = 6
        const val EVENT_TYPE_ERROR = -1
    }

    /**
     * Marks a failure that low storage may have caused, and keeps the original exception as its
     * cause.
     */
    class MaySpaceNotEnoughException(cause: Throwable) : IOException(cause)

    init {
        eventSubject = b_2.r0()
    }

    /**
     * Lowercases the exception's message and its cause's message, turning a missing message into
     * an empty string, then checks whether either contains any keyword. For example, "write
     * failed: ENOSPC" lowercases to include "enospc" and matches.
     */
    private fun isNoSpaceError(exception: Exception): Boolean {
        val message = exception.message?.lowercase() ?: ""
        val causeMessage = exception.cause
            ?.message
            ?.lowercase() ?: ""

        return listOf(
            "enospc",
            "no space left",
            "disk full",
            "insufficient storage",
            "not enough space",
            "storage full",
            "device full",
            "errno 28",
            "space not available",
            "out of space"
        ).any {
            message.contains(it) || causeMessage.contains(it)
        }
    }

    /**
     * Matches the listed socket and HTTP exception types, then any other IOException whose full
     * class name contains http, url or socket; java.net.MalformedURLException, for example,
     * matches on url.
     */
    private fun isNetworkError(exception: Exception): Boolean {
        val errorMessage = exception

        return when {
            errorMessage is SocketException -> true
            errorMessage is SocketTimeoutException -> true
            errorMessage is UnknownHostException -> true
            errorMessage is HttpRetryException -> true
            errorMessage is IOException && errorMessage.javaClass.name.lowercase().let {
                it.contains("http") || it.contains("url") || it.contains("socket")
            } -> true
            else -> false
        }
    }

    /**
     * Order matters: network errors come back unwrapped even when space is low. Otherwise, a
     * no-space message, or less than 100 MiB (104,857,600 bytes) usable in filesDir, wraps the
     * exception; a plain IOException with 80 MiB free is wrapped, for example.
     */
    private fun wrapStorageError(exception: Exception): Exception = when {
        isNetworkError(exception) -> exception
        isNoSpaceError(exception) -> MaySpaceNotEnoughException(exception)
        appContext.filesDir.usableSpace < (100 * 1024 * 1024) -> MaySpaceNotEnoughException(exception)
        else -> exception
    }

    override fun onRenewStarted(dramaId: String, episodeId: Int) {
        eventSubject.c(DownloadEvent(EVENT_TYPE_RENEW_STARTED, dramaId, episodeId, 0))
    }

    /**
     * Completion reports progress 100 and is the only callback that also posts to the tracker.
     */
    override fun onCompleted(dramaId: String, episodeId: Int) {
        eventSubject.c(DownloadEvent(EVENT_TYPE_COMPLETED, dramaId, episodeId, 100))
        mTracker.post(DownloadCompletedEvent())
    }

    /**
     * A null exception stays null and is not wrapped.
     */
    override fun onError(dramaId: String, episodeId: Int, exception: Exception?) {
        val wrappedException = when (exception) {
            null -> null
            else -> wrapStorageError(exception)
        }
        eventSubject.c(DownloadEvent(EVENT_TYPE_ERROR, dramaId, episodeId, 0, error = wrappedException))
    }

    override fun onStarted(dramaId: String, episodeId: Int) {
        eventSubject.c(DownloadEvent(EVENT_TYPE_STARTED, dramaId, episodeId, 0))
    }

    override fun onAdded(dramaId: String, episodeId: Int) {
        eventSubject.c(DownloadEvent(EVENT_TYPE_ADDED, dramaId, episodeId, 0))
    }

    override fun onProgress(dramaId: String, episodeId: Int, progress: Int) {
        eventSubject.c(DownloadEvent(EVENT_TYPE_PROGRESS, dramaId, episodeId, progress))
    }

    override fun onPaused(dramaId: String, episodeId: Int) {
        eventSubject.c(DownloadEvent(EVENT_TYPE_PAUSED, dramaId, episodeId, 0))
    }

    /**
     * The renew result and exception are passed on as received, without going through
     * wrapStorageError.
     */
    override fun onRenewFinished(dramaId: String, episodeId: Int, isSuccess: Boolean, exception: Exception?) {
        eventSubject.c(DownloadEvent(EVENT_TYPE_RENEW_FINISHED, dramaId, episodeId, 0, isSuccess, exception))
    }

    /**
     * Returns the highest truncated percentage among current downloads; 30.5 and 72.9 give 72.
     * With no manager or no downloads, it returns 0.
     */
    fun getProgress(): Int {
        return DownloadUtil.cachedManager()?.currentDownloads
            ?.map { it.percentDownloaded }
            ?.maxOrNull()
            ?.toInt() ?: 0
    }

    fun getEvents(): l_2<DownloadEvent> = eventSubject

    /**
     * True only when a cached manager exists and lists at least one current download.
     */
    fun hasActiveDownloads(): Boolean {
        return DownloadUtil.cachedManager()
            ?.currentDownloads
            ?.isNotEmpty() ?: false
    }
}
