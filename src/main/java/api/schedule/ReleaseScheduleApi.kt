package api.schedule

import Tk.r_2
import drama.FeedSection
import hn.f_2

interface ReleaseScheduleApi {
    /**
     * One call returning the release schedule as a FeedSection.
     */
    @f_2("/v1/cms/release-schedule")
    fun fetchReleaseSchedule(): r_2<FeedSection>
}
