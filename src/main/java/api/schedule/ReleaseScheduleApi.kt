package api.schedule

import io.reactivex.rxjava3.core.Single
import drama.FeedSection
import retrofit2.http.GET as f_2

interface ReleaseScheduleApi {
    /**
     * One call returning the release schedule as a FeedSection.
     */
    @f_2("/v1/cms/release-schedule")
    fun fetchReleaseSchedule(): Single<FeedSection>
}
