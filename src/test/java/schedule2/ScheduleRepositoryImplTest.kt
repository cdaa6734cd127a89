package schedule2

import api.ApiSource
import app.router.AndroidResources
import com.google.gson.Gson
import drama.FeedSection
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import schedule.model.ScheduleGroup

/**
 * The home schedule from the static schedule list: only programmes on air now, listed day by day
 * from Monday, by clock time with the named periods after; channel tabs only for channels in use.
 */
@RunWith(RobolectricTestRunner::class)
class ScheduleRepositoryImplTest {

    private val now = System.currentTimeMillis()
    private val list = """
        {"title":"This week","channelList":["CH2","CH1","CH3","Unsure channel"],"datas":[
          {"id":1,"name":"Evening","weekday":[1],"time":"21:05","channelName":["CH1"],"startTime":${now - 1000},"endTime":${now + 60000}},
          {"id":2,"name":"Late","weekday":[1,3],"time":"Late night hours","channelName":["Unsure channel"],"startTime":${now - 1000},"endTime":${now + 60000}},
          {"id":3,"name":"Not yet","weekday":[1],"time":"08:00","channelName":["CH3"],"startTime":${now + 60000},"endTime":${now + 120000}},
          {"id":4,"name":"Morning","weekday":[1],"time":"08:00","channelName":["CH2"],"startTime":${now - 1000},"endTime":${now + 60000}}
        ]}
    """.trimIndent()

    private val source = object : ApiSource {
        override val catalog: Single<FeedSection> get() = Single.never()
        override val staticData: Single<ScheduleGroup> get() = Single.just(Gson().fromJson(list, ScheduleGroup::class.java))
    }

    @Test
    fun programmesOnAirAreListedDayByDayInClockOrderWithTabsForUsedChannels() {
        val schedule = ScheduleRepositoryImpl(source, AndroidResources(RuntimeEnvironment.getApplication())).fetchHome().blockingGet()

        assertEquals(listOf(4, 1, 2, 2), schedule.info!!.map { it.dramaId })
        assertEquals(listOf("Monday", "Monday", "Monday", "Wednesday"), schedule.info!!.map { it.weekday })
        assertEquals(listOf("Tag all channel", "CH2", "CH1"), schedule.channelList)
        assertEquals(8, schedule.weekList!!.size)
    }
}
