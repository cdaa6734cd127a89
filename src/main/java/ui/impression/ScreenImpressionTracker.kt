package ui.impression

class ScreenImpressionTracker : ScreenImpressionSource {

  private var subscription: io.reactivex.rxjava3.disposables.Disposable? = null
  /**
   * A set, so adding the same listener twice registers it once. Dispatch order is unspecified.
   */
  private val listeners: HashSet<ScreenImpressionListener> = HashSet()
  private lateinit var screenImpressionSubject: tl.c_2<ScreenImpression>

  private fun initSubject() {
    screenImpressionSubject = tl.c_2.y0()
    subscription?.a()
    // Every value from the subject is forwarded to all current listeners.
    subscription = screenImpressionSubject.h0 { dispatch(it) }
  }

  /**
   * This must come after the property initializers, because initSubject reads subscription and
   * listeners.
   */
  init {
    initSubject()
  }

  private fun dispatch(screenImpression: ScreenImpression) {
    for (listener in listeners) {
      listener.onScreenImpression(screenImpression)
    }
  }

  override fun addListener(listener: ScreenImpressionListener) {
    listeners.add(listener)
  }

  override fun latestImpression(): ScreenImpression? {
    return screenImpressionSubject.z0()
  }
}
