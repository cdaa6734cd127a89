/*
 * Bus events from the resolution overlay: panel tap, list drag state and chosen item.
 */
package selbenix

import app.eventbus.BaseEvent

sealed class ResolutionEvent : BaseEvent() {
    object OpenEvent:ResolutionEvent()
  data class ItemScroll(val isScroll: Boolean) : ResolutionEvent()
  data class ItemSelect(val selectedData: ResolutionItem) : ResolutionEvent()
}
