/*
 * Stores the latest screen impression in a BehaviorSubject and forwards each new value to every
 * registered listener through one internal subscription.
 */
package ui.impression

import io.reactivex.rxjava3.subjects.BehaviorSubject

class ScreenImpressionTracker : ScreenImpressionSource {

  private var subscription: io.reactivex.rxjava3.disposables.Disposable? = null
  private val listeners: HashSet<ScreenImpressionListener> = HashSet()
  private lateinit var screenImpressionSubject: BehaviorSubject<ScreenImpression>

  private fun initSubject() {
    screenImpressionSubject = BehaviorSubject.create()
    subscription?.dispose()
    // Disposing the earlier subscription leaves only one dispatcher attached.
    subscription = screenImpressionSubject.subscribe { dispatch(it) }
  }

  init {
    initSubject()
  }

  private fun dispatch(screenImpression: ScreenImpression) {
    for (listener in listeners) {
      listener.onScreenImpression(screenImpression)
    }
  }

  override fun addListener(listener: ScreenImpressionListener) {
    // Backed by a HashSet, so adding the same listener twice registers it once.
    listeners.add(listener)
  }

  override fun latestImpression(): ScreenImpression? {
    return screenImpressionSubject.value
  }
}
