/*
 * Contract for loading schedule groups asynchronously as one RxJava Single.
 */
package schedule.repository

import io.reactivex.rxjava3.core.Single
import schedule.model.ScheduleGroup

interface ScheduleRepository {
    fun fetchSchedules(): Single<List<ScheduleGroup>>
}
