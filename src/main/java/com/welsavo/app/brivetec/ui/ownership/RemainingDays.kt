package com.welsavo.app.brivetec.ui.ownership

import com.welsavo.app.brivetec.entity.ownership.enums.UnfulfilledType
import app.support.toDays

/**
 * Helper responsible for converting a remaining duration (milliseconds) into displayable remaining days.
 *
 * Behavior:
 * - If unfulfilledType == USED, one extra day is added to the converted day count.
 * - Otherwise it simply converts the timestamp to days using Long.toDays().
 */
class RemainingDays {

  companion object {

    /**
     * Compute remaining days.
     *
     * @param remainingTimestampMillis remaining duration in milliseconds
     * @param unfulfilledType type describing whether the usage is unfulfilled (USED)
     * @return remaining days as integer
     */
    fun remainingDays(remainingTimestampMillis: Long, unfulfilledType: UnfulfilledType): Int {
      // Both branches use the same conversion and differ by exactly one day. For example, a toDays
      // result of 0 still shows 1 for USED.
      return when (unfulfilledType) {
        UnfulfilledType.USED -> remainingTimestampMillis.toDays() + 1
        else -> remainingTimestampMillis.toDays()
      }
    }
  }
}
