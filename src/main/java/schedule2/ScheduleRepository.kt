/*
 * Declares the two schedule sources, each delivered as one asynchronous Schedule.
 */
package schedule2

import com.welsavo.app.brivetec.entity.schedule.Schedule
import io.reactivex.rxjava3.core.Single

interface ScheduleRepository {
    fun fetchFullPage(): Single<Schedule>

    fun fetchHome(): Single<Schedule>
}
