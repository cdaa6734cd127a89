/*
 * Holds the home feed sections together with the schedule derived from them.
 */
package app.home

import com.welsavo.app.brivetec.entity.schedule.Schedule
import drama.FeedSection

data class HomePage(
    val sections: List<FeedSection>,
    val schedule: Schedule
)
