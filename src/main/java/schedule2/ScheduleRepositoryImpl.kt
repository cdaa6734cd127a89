/*
 * Supplies schedules from two API responses by two routes. fetchFullPage sends the catalog section
 * through ScheduleMapper in full-page mode, while fetchHome maps a ScheduleGroup inline through
 * mapResponse. mapResponse keeps only items active now, lists them under each weekday from Monday
 * to Sunday in parsed-time order, and builds channel and weekday tabs. Unlike the home mode of the
 * mapper, a drama is repeated on every weekday it names. Exceptions thrown in mapResponse are not
 * caught here and reach subscribers as the Single's error.
 */
package schedule2

import api.ApiSource
import app.platform.ResourceProvider
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.schedule.Schedule
import com.welsavo.app.brivetec.entity.schedule.ScheduleInfo
import drama.FeedSection
import io.reactivex.rxjava3.core.Single
import schedule.model.ScheduleGroup
import schedule.model.ScheduleInfo2

class ScheduleRepositoryImpl(
    private val apiClient: ApiSource,
    private val resourceProvider: ResourceProvider,
) : ScheduleRepository {
    private val mapper = ScheduleMapper(resourceProvider)

    private fun mapResponse(response: ScheduleGroup): Schedule {
        // One reading of the clock serves all items, and the window check below is inclusive at
        // both ends.
        val now = System.currentTimeMillis()
        val active: List<ScheduleInfo2> =
            response.datas.orEmpty().filter { item ->
                val startTime = item.startTime ?: return@filter false
                val endTime = item.endTime ?: return@filter false
                startTime <= now && now <= endTime
            }

        // These are the same period offsets as in ScheduleMapper, rebuilt on every call: named
        // periods sort after any clock time, in this fixed order.
        val fixedTimeOffsets: Map<String, Int> =
            mapOf(
                resourceProvider.getString(R.string.early_morning_hours) to 10000,
                resourceProvider.getString(R.string.late_night_hours) to 20000,
                resourceProvider.getString(R.string.others_hours) to 30000,
            )

        // flatMap over 1 to 7 groups the output Monday first, and an item naming three weekdays
        // yields three entries.
        val entries =
            (1..7).flatMap { weekDay: Int ->
                active
                    .filter { item -> weekDay in (item.weekday ?: emptyList<Int>()) }
                    .sortedWith(
                        compareBy<ScheduleInfo2> { parseTime(timePattern, fixedTimeOffsets, it.time) }
                            .thenByDescending { it.dramaId },
                    ).map { item ->
                        ScheduleInfo(
                            dramaId = item.dramaId,
                            name = item.name,
                            horizontalPosterUrl = item.horizontalPosterUrl,
                            verticalPosterUrl = item.verticalPosterUrl,
                            weekday = weekDay.toWeekdayLabel(),
                            time = item.time,
                            suspensionInfo = item.suspensionInfo,
                            channelName = item.channelName,
                            description = item.description,
                            startTime = item.startTime,
                            endTime = item.endTime,
                        )
                    }
            }

        // Channel tabs are limited to channels that appear on at least one listed entry.
        val usedChannels = entries.flatMap { it.channelName ?: emptyList<String>() }.toSet()
        val allTab = resourceProvider.getString(R.string.tag_all_channel)
        val channelFilterTabs =
            buildList {
                add(allTab)
                // Keeps the response's channel order after the "all" tab.
                addAll(response.channelList.orEmpty().filter { it in usedChannels })
                // Drops only the first occurrence of the unsure-channel label.
                remove(resourceProvider.getString(R.string.unsure_channel))
            }

        val weekdayTabs =
            buildList {
                add(allTab)
                (1..7).forEach { add(it.toWeekdayLabel()) }
            }

        return Schedule(
            title = response.title,
            subTitle = response.subtitle,
            type = response.type,
            info = entries,
            channelList = channelFilterTabs,
            weekList = weekdayTabs,
        )
    }

    /**
     * Numbers outside 1 to 7 map to an empty label.
     */
    private fun Int.toWeekdayLabel(): String =
        when (this) {
            1 -> resourceProvider.getString(R.string.monday)
            2 -> resourceProvider.getString(R.string.tuesday)
            3 -> resourceProvider.getString(R.string.wednesday)
            4 -> resourceProvider.getString(R.string.thursday)
            5 -> resourceProvider.getString(R.string.friday)
            6 -> resourceProvider.getString(R.string.saturday)
            7 -> resourceProvider.getString(R.string.sunday)
            else -> ""
        }

    /**
     * Delegates to the shared mapper, which turns a null section or a mapping failure into an
     * empty Schedule.
     */
    private fun mapFullPage(section: FeedSection): Schedule = mapper.toSchedule(section, ScheduleMapper.DisplayMode.FULL_PAGE)

    /**
     * Because the mapper catches its own exceptions, errors here come only from the catalog
     * source.
     */
    override fun fetchFullPage(): Single<Schedule> = apiClient.catalog.map(::mapFullPage)

    /**
     * The home schedule bypasses ScheduleMapper and uses the inline mapping above.
     */
    override fun fetchHome(): Single<Schedule> = apiClient.staticData.map(::mapResponse)

    companion object {
        private val timePattern: Regex = "^([01]\\d|2[0-3]):([0-5]\\d)$".toRegex()

        private fun parseTime(
            timePattern: Regex,
            fixedTimeOffsets: Map<String, Int>,
            timeText: String?,
        ): Int {
            // A missing time sorts last, as does any text that is neither a valid clock time nor a
            // named period.
            if (timeText == null) return Int.MAX_VALUE
            timePattern.matchEntire(timeText)?.let { match ->
                val (hour, minute) = match.destructured
                // A strict HH:mm time becomes minutes since midnight, so "23:59" gives 1439.
                return hour.toInt() * 60 + minute.toInt()
            }
            fixedTimeOffsets[timeText]?.let { return it }
            return Int.MAX_VALUE
        }
    }
}
