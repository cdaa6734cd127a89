/*
 * Turns a feed section into a Schedule of dramas grouped by weekday. toSchedule hands a non-null
 * section to buildSchedule and returns an empty Schedule on null input or on any exception.
 * buildSchedule keeps items whose start and end window contains the current time, gives each a
 * sortable minute value through toMinutes, and then walks the weekdays in an order set by
 * DisplayMode. Each day's matches are sorted by time and then by descending id. A set of used ids,
 * shared across the days, limits each drama to its first day in home mode, while full-page mode
 * also adds "all" tabs for channels and weekdays.
 */
package schedule2

import app.platform.ResourceProvider
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.schedule.Schedule
import com.welsavo.app.brivetec.entity.schedule.ScheduleInfo
import drama.FeedItem
import drama.FeedSection
import episode.EpisodeUtils
import app.logging.Logger
import java.util.Calendar

class ScheduleMapper(private val resourceProvider: ResourceProvider) {

    fun toSchedule(
        section: FeedSection?,
        mode: DisplayMode,
    ): Schedule {
        // A null section gives a default Schedule without logging anything.
        if (section == null) return Schedule()
        return try {
            buildSchedule(section, mode)
        } catch (exception: Exception) {
            Logger.error(TAG, "Map schedule placement failed.", exception)
            Schedule()
        }
    }

    private fun buildSchedule(
        section: FeedSection,
        mode: DisplayMode,
    ): Schedule {
        // The time is read once, so every item is tested against the same instant.
        val now = System.currentTimeMillis()
        val candidates =
            (section.datas ?: emptyList()).mapNotNull { item ->
                val startTime = item.startTime ?: return@mapNotNull null
                val endTime = item.endTime ?: return@mapNotNull null
                // Items without both bounds are dropped, and the window is inclusive at both ends:
                // with start 100 and end 200, now = 200 keeps the item and now = 201 drops it.
                if (startTime > now || now > endTime) return@mapNotNull null

                ScheduleEntry(
                    source = item,
                    id = item.dramaId?.toIntOrNull() ?: 0,
                    timeOrder = item.timeOfWeekday.toMinutes(),
                    weekdays = item.weekday ?: emptyList(),
                )
            }

        val weekdays = when (mode) {
            // Starts with today (1 = Monday ... 7 = Sunday) and walks backwards through the week.
            DisplayMode.HOME_PLACEMENT -> {
                val todayDayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
                // Calendar counts 1 = Sunday to 7 = Saturday, and this converts to 1 = Monday to 7
                // = Sunday. On a Wednesday, DAY_OF_WEEK 4 becomes 3, and the offsets 0 to 6 yield
                // 3, 2, 1, 7, 6, 5, 4.
                val todayWeekdayNo = if (Calendar.SUNDAY == todayDayOfWeek) 7 else todayDayOfWeek - 1
                (0 until 7).map { offset ->
                    ((todayWeekdayNo - 1 - offset + 7) % 7) + 1
                }
            }

            // Full page always lists Monday through Sunday in order.
            DisplayMode.FULL_PAGE -> (1..7).toList()
        }
        val limitPerDay = mode == DisplayMode.HOME_PLACEMENT
        // Filled across the whole day loop, so in home mode the day that comes first in the
        // weekdays order claims a drama and later days skip it.
        val usedDramaIds = mutableSetOf<Int>()
        val scheduleInfoList = mutableListOf<ScheduleInfo>()

        // Orders by ascending minute value, so unparsable times sort last, and breaks ties with
        // the larger id first.
        val scheduleComparator =
            compareBy<ScheduleEntry> { it.timeOrder }
                .thenByDescending { it.id }
        for (weekDayNo in weekdays) {
            // Weekday numbers 1 to 7 index the labels directly, because slot 0 is an empty
            // placeholder.
            val weekDayLabel = weekdayLabels[weekDayNo]
            val candidatesForDay =
                candidates
                    .filter { matchesDay(weekDayNo, limitPerDay, usedDramaIds, it) }
                    .sortedWith(scheduleComparator)

            for (entry in candidatesForDay) {
                // Ids are recorded in both modes, but matchesDay only checks them when limitPerDay
                // is true.
                usedDramaIds.add(entry.id)
                scheduleInfoList.add(
                    ScheduleInfo(
                        dramaId = entry.id,
                        name = entry.source.dramaName,
                        horizontalPosterUrl = entry.source.posterUrl,
                        verticalPosterUrl = entry.source.verticalPosterUrl,
                        weekday = weekDayLabel,
                        time = entry.source.timeOfWeekday,
                        suspensionInfo =
                            entry.source.suspensionInfo?.takeUnless { it.isBlank() },
                        channelName = entry.source.channelName,
                        description = entry.source.description,
                        startTime = entry.source.startTime,
                        endTime = entry.source.endTime,
                        labels = entry.source.labels,
                        availabilityText = EpisodeUtils.formatEpisodeCount(resourceProvider, entry.source.totalEps, entry.source.currentEps),
                        svod = entry.source.svod,
                        year = entry.source.year.toString(),
                        contentRatingAge = entry.source.contentRatingAge.toString(),
                        contentType = entry.source.type,
                        totalEps = entry.source.totalEps,
                        currentEps = entry.source.releasedEpsCount,
                    ),
                )
            }
        }

        // Only channels of entries actually placed are collected, so a channel seen only on
        // dropped items offers no tab.
        val channelNames =
            scheduleInfoList
                .flatMap { it.channelName ?: emptyList() }
                .toSet()
        val hierarchyFilters = section.filters?.mapNotNull { it.title }
        // Keeps the section's filter order and drops titles with no placed entry; a null filters
        // list makes channelList null.
        val channelList = hierarchyFilters?.filter { channelNames.contains(it) }
        val title = section.title
        val subtitle = section.subtitle
        val type = section.type
        val filterTabs =
            when (mode) {
                // Home mode passes the channel list as is, which may be null, and has no "all"
                // tab.
                DisplayMode.HOME_PLACEMENT -> channelList

                DisplayMode.FULL_PAGE ->
                    buildList {
                        add(resourceProvider.getString(R.string.tag_all_channel))
                        channelList?.let { addAll(it) }
                        // remove drops only the first occurrence of the unsure-channel label, and
                        // only after the "all" tab has been added.
                        remove(resourceProvider.getString(R.string.unsure_channel))
                    }
            }
        val weekDayTabs =
            when (mode) {
                // Home mode has no weekday tabs.
                DisplayMode.HOME_PLACEMENT -> null
                DisplayMode.FULL_PAGE ->
                    buildList<String> {
                        // The weekday tabs reuse the same "all" label, followed by Monday to
                        // Sunday.
                        add(resourceProvider.getString(R.string.tag_all_channel))
                        (1..7).forEach { add(weekdayLabels[it]) }
                    }
            }

        return Schedule(
            title = title,
            subTitle = subtitle,
            type = type,
            info = scheduleInfoList,
            channelList = filterTabs,
            weekList = weekDayTabs,
        )
    }

    /**
     * Pairs a feed item with the values precomputed for filtering and sorting: its integer id, its
     * minute order and its weekday numbers.
     */
    private class ScheduleEntry(
        val source: FeedItem,
        val id: Int,
        val timeOrder: Int,
        val weekdays: List<Int>,
    )

    /**
     * Resolved on first use, so resource strings are not read until a schedule is built.
     */
    private val weekdayLabels by lazy {
        listOf(
            "",
            resourceProvider.getString(R.string.monday),
            resourceProvider.getString(R.string.tuesday),
            resourceProvider.getString(R.string.wednesday),
            resourceProvider.getString(R.string.thursday),
            resourceProvider.getString(R.string.friday),
            resourceProvider.getString(R.string.saturday),
            resourceProvider.getString(R.string.sunday),
        )
    }

    // Named time periods sort after every clock time of the day.
    private val timeOffsets by lazy {
        // The offsets exceed the largest clock value, 23 × 60 + 59 = 1439, and their values fix
        // the order as early morning, then late night, then others.
        mapOf(
            resourceProvider.getString(R.string.early_morning_hours) to 10000,
            resourceProvider.getString(R.string.late_night_hours) to 20000,
            resourceProvider.getString(R.string.others_hours) to 30000,
        )
    }

    private fun String?.toMinutes(): Int {
        // A missing time sorts after everything else.
        if (this == null) return Int.MAX_VALUE

        // The whole text must be a two-digit hour from 00 to 23 and two-digit minutes, so "09:30"
        // gives 570 while "9:30" falls through to the named periods.
        val timeMatch = timePattern.matchEntire(this)
        if (null != timeMatch) {
            val (hour, minute) = timeMatch.destructured
            return hour.toInt() * TIME_MINUTE_COUNT_PER_HOUR + minute.toInt()
        }

        // Unknown labels tie with null at Int.MAX_VALUE, so the id tiebreak decides their order.
        return timeOffsets[this] ?: Int.MAX_VALUE
    }

    /**
     * Selects the weekday order, the per-drama limit and the tab layout used in buildSchedule.
     */
    enum class DisplayMode {
        HOME_PLACEMENT,
        FULL_PAGE
    }

    companion object {
        private const val TAG = "ScheduleMapper"

        // On the home placement each drama is shown only on the first matching day.
        private fun matchesDay(
            weekday: Int,
            limitPerDay: Boolean,
            usedDramaIds: Set<Int>,
            entry: ScheduleEntry,
        ): Boolean {
            val isAvailable = weekday in entry.weekdays
            val isAlreadyUsed = entry.id in usedDramaIds
            // A day matches when the entry lists it; in home mode the entry must also not have
            // been placed on an earlier day.
            return isAvailable && (!limitPerDay || !isAlreadyUsed)
        }

        private val timePattern = "^([01]\\d|2[0-3]):([0-5]\\d)$".toRegex()
        private const val TIME_MINUTE_COUNT_PER_HOUR = 60
    }
}
