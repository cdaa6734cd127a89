/*
 * Retrofit interface that fetches the schedule list configuration JSON as one schedule group.
 */
package api.schedule

import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import schedule.model.ScheduleGroup

interface ScheduleListApi {
    @GET("/api/configs/schedule/scheduleList.json")
    fun fetchScheduleList(): Single<ScheduleGroup>
}
