/*
 * Exposes two remote sources as Singles: a catalog feed section and static schedule data.
 */
package api

import drama.FeedSection
import io.reactivex.rxjava3.core.Single
import schedule.model.ScheduleGroup

interface ApiSource {
    val catalog: Single<FeedSection>
    val staticData: Single<ScheduleGroup>
}
