/*
 * Retrofit interface that fetches the CMS release schedule as one feed section.
 */
package api.schedule

import io.reactivex.rxjava3.core.Single
import drama.FeedSection
import retrofit2.http.GET

interface ReleaseScheduleApi {
    @GET("/v1/cms/release-schedule")
    fun fetchReleaseSchedule(): Single<FeedSection>
}
