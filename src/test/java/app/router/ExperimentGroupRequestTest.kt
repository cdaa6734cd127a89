package app.router

import app.abtest2.AbGroupRepository
import app.experiment.urlpattern.AbGroupManager
import app.experiment.urlpattern.ExperimentUrlUnit
import app.request.AbGroupInterceptor
import com.welsavo.app.brivetec.entity.analytics.AbGroupEnvelop
import io.reactivex.rxjava3.core.Single
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The A-B group an experiment got reaches the requests of that experiment's path, through the
 * adapter the request interceptor reads.
 */
@RunWith(RobolectricTestRunner::class)
class ExperimentGroupRequestTest {

    private val unit = ExperimentUrlUnit.YelloPointExperimentUnit

    private val groups = object : AbGroupRepository {
        override fun getAbGroup(expId: String) = Single.just(AbGroupEnvelop(expId, "group-b"))
        override fun getAbGroups() = Single.just(emptyList<AbGroupEnvelop>())
    }

    private fun groupSentTo(manager: AbGroupManager, path: String): String? {
        var sent: Request? = null
        val client = OkHttpClient.Builder()
            .addInterceptor(AbGroupInterceptor(AnalyticsInfoAdapter(manager)))
            .addInterceptor(Interceptor { chain ->
                sent = chain.request()
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                    .message("OK").body("{}".toResponseBody()).build()
            })
            .build()
        client.newCall(Request.Builder().url("http://127.0.0.1$path").build()).execute().close()
        return sent!!.url.queryParameter("ab_testing_group_id")
    }

    @Test
    fun aFetchedGroupIsSentOnlyWithRequestsOfItsExperimentsPath() {
        val manager = AbGroupManager(groups)
        assertNull(groupSentTo(manager, "/api/v2/yello_point/v4"))

        assertEquals("group-b", manager.fetchGroupId(unit).blockingGet())

        assertEquals("group-b", groupSentTo(manager, "/api/v2/yello_point/v4"))
        assertNull(groupSentTo(manager, "/api/v2/other/v4"))
    }
}
