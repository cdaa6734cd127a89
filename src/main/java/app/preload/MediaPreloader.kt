/*
 * Keeps a sliding window of up to maxCapacity preloaded media entries around the playing position
 * and hands their built sources to the preload control taken from PreloadManager. invalidate
 * rebuilds the window around lastPosition, onHolderAttached slides it by up to trimSize items when
 * a bound position nears either end, and dropMedia trims the opposite end back to maxCapacity.
 * Each PreloadEntry builds its MediaSource on an RxJava io thread and registers it with the
 * control on the main thread. setProvider must run before anything that reads the lateinit
 * mediaProvider.
 */
package app.preload

import android.util.Log
import androidx.media3.exoplayer.source.MediaSource
import app.preload.MediaAdapter.MediaItem
import app.preload.MediaAdapter.MediaProvider
import playback.exo.PreloadManager

class MediaPreloader(
  private val maxCapacity: Int = 10,
  private val trimSize: Int = 4,
  private val preloadSetting: PreloadManager): MediaAdapter.MediaPreloader {
  private val tag = MediaPreloader::class.java.simpleName
  private val preloader = preloadSetting.getPreloadControl()
  private val positionListener = preloadSetting.getPriorityStrategy()
  /**
   * Kept sorted by ascending index, so first() is the left end and last() the right end of the
   * window.
   */
  private val preloadQueue = ArrayDeque<PreloadEntry>()
  private var loggingEnabled = false
  private lateinit var mediaProvider: MediaProvider
  private var lastPosition = 0

  companion object {}


  /**
   * Returns a wrapped item only when the preload control already holds a source for the provider
   * item's media info; otherwise null even if the provider has an item.
   */
  override fun getMediaItem2(position: Int): MediaAdapter.MediaItem? {
    return mediaProvider.get(position)?.let {
      val source  = preloader.getMediaSource(it.getMediaInfo())
      if (source != null) PreloadedMediaSource(source, it) else null
    }
  }

  override fun setProvider(provider: MediaProvider) {
    mediaProvider = provider
    invalidate()
  }

  /**
   * Stores the position for the next invalidate, informs both the priority strategy and the
   * preload control of the current index, then calls the control's invalidate.
   */
  override fun preload(position: Int) {
    lastPosition = position
    positionListener.setCurrentIndex(position)
    preloader.setCurrentPlayingIndex(position)
    preloader.invalidate()
  }

  override fun onHolderAttached(position: Int) {
    // Nothing to slide until invalidate has queued at least one entry.
    if (preloadQueue.isEmpty()) return
    val leftEndIdx = preloadQueue.first().getIndex()
    val rightEndIdx = preloadQueue.last().getIndex()
    // near either end of the preloaded window: extend it on that side and trim the other
    when {
      // Tested first, so the right end wins when both ends are close. Example with trimSize 4:
      // window 10..19 and position 18 adds 20..23, each followed by dropping the leftmost entry
      // once the queue exceeds maxCapacity.
      rightEndIdx - position <= 2 -> {
        for (i in 1..trimSize) {
          val idx = rightEndIdx + i
          if (idx >= mediaProvider.size()) break
          preloadAt(idx, true)
          dropMedia(false)
        }
      }

      position - leftEndIdx <= 2 -> {
        for (i in 1..trimSize) {
          val idx = leftEndIdx - i
          if (idx < 0) break
          preloadAt(idx, false)
          dropMedia(true)
        }
      }
    }
  }

  override fun invalidate() {
    // Read before reset, because reset sets lastPosition to 0.
    var start = lastPosition
    if (preloader.getSourceCount() > 0 || preloadQueue.isNotEmpty()) {
      reset()
    }
    // Example with maxCapacity 10: half is 5, so lastPosition 12 gives start 7 and preloads 7..16,
    // while lastPosition 3 gives start 0 and preloads 0..9.
    val half = Math.round(maxCapacity / 2.0f)
    if (start >= half) {
      start -= half
    } else {
      start = 0
    }
    val end = start + maxCapacity
    for (i in start..<end) {
      // Near the end of the list the window comes out shorter than maxCapacity.
      if (i >= mediaProvider.size()) break
      preloadAt(i, true)
    }
    preloader.invalidate()
  }

  /**
   * Each entry is released, which cancels its pending load and removes its item from the control,
   * before the queue and the control are cleared.
   */
  override fun reset() {
    lastPosition = 0
    preloadQueue.forEach {
      it.release()
    }
    preloadQueue.clear()
    preloader.reset()
  }

  private fun log(msg: String) {
    if (!loggingEnabled) return
    Log.d(tag, msg)
  }

  /**
   * Out-of-range indexes, null items and player types other than 1 are skipped, so queued indexes
   * need not be contiguous.
   */
  private fun preloadAt(index: Int, isAddingToRightEnd: Boolean) {
    if (index < 0 || index >= mediaProvider.size()) return
    val media = mediaProvider.get(index) ?: return
    if (media.getPlayerType() != 1) return
    log("preloading media at index $index")
    val preloadEntry = PreloadEntry(index, media)
    preloadEntry.preload()
    // Left-side additions arrive in decreasing index order and go to the front, which keeps the
    // queue sorted.
    if (isAddingToRightEnd) {
      preloadQueue.addLast(preloadEntry)
    } else {
      preloadQueue.addFirst(preloadEntry)
    }
  }

  private fun dropMedia(isRemovingFromRightEnd: Boolean) {
    // Trims only once the queue exceeds maxCapacity, so the window can grow to full size before
    // anything is dropped.
    if (preloadQueue.size <= maxCapacity) return
    val entry = if (isRemovingFromRightEnd) preloadQueue.removeLast() else preloadQueue.removeFirst()
    log("dropping media at index ${entry.getIndex()}")
    entry.release()
  }

  /**
   * One index's preload lifecycle; release is final, and a released entry never loads again.
   */
  private inner class PreloadEntry(
    private val index: Int,
    private val mediaDelegate: MediaItem
  ) {
    private var preloaded = false
    private var released = false
    private var mediaItem: androidx.media3.common.MediaItem? = null
    private var subscription: io.reactivex.rxjava3.disposables.Disposable? = null

    fun release() {
      if(released) return
      preloaded = false
      released = true
      subscription?.let {
        if (!it.isDisposed) it.dispose()
      }
      // Only loads that completed set mediaItem, so an entry still loading removes nothing;
      // disposing its subscription stops the later add.
      mediaItem?.let { preloader.remove(it) }
      this.subscription = null
      this.mediaItem = null
    }

    fun getIndex() = index

    fun preload() {
      // Starts at most one load per entry.
      if (preloaded || released) return
      // the source is built off the main thread; a failure is passed back as the pair's second value
      this.subscription = io.reactivex.rxjava3.core.Single.fromCallable({
        try {
          val source = this@PreloadEntry.mediaDelegate.getMediaSource()
          Pair(source, null)
        } catch (e: Exception) {
          Pair(null, e)
        }
      }).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(
        io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe({
          // A getMediaSource failure is logged and nothing is added to the control.
          it.second?.let { e -> Log.w(tag, "loading media source failed at index $index", e) }
          it.first?.let { src ->
            log("source $index has been preloaded.")
            this.preloaded = true
            this.mediaItem = src.mediaItem
            preloader.add(src,index)
          }
        }, {
          throwable->
          Log.w(tag, "loading media source failed at index $index", throwable.cause)
        })
    }
  }

  /**
   * Wraps an already built source so callers get it without rebuilding; it reports type 1, which
   * is the type preloadAt accepts.
   */
  private class PreloadedMediaSource(
    private val mediaSource: MediaSource,
    private val source: MediaItem
  ): MediaItem {
    private val mediaItem = mediaSource.mediaItem
    override fun getMediaInfo(): androidx.media3.common.MediaItem  = mediaItem

    override fun isPlayable(): Boolean = true

    override fun getMediaSource(): MediaSource = mediaSource

    override fun getPlayerType(): Int = 1
  }

}
