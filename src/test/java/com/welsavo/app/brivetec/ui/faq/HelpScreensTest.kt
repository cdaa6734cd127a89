package com.welsavo.app.brivetec.ui.faq

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonParser
import com.welsavo.app.brivetec.Launcher
import com.welsavo.app.brivetec.LobbyLaunchTest
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.ui.faq.detail.FaqDetailActivity
import com.welsavo.app.brivetec.ui.faq.main.FaqMainActivity
import com.welsavo.app.brivetec.ui.news.NewsActivity
import com.welsavo.app.brivetec.ui.question.QuestionActivity
import com.welsavo.app.brivetec.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The help centre's screens, each opened by its intent from the lobby, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class HelpScreensTest : LobbyLaunchTest() {

    private fun <T : Activity> open(activityClass: Class<T>, intent: android.content.Intent): T =
        Robolectric.buildActivity(activityClass, intent).setup().get()

    private fun row(activity: Activity, list: Int, position: Int): View {
        val recycler = activity.findViewById<RecyclerView>(list)
        waitFor { recycler.findViewHolderForAdapterPosition(position) != null }
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun faqListsTheCategoriesAndAQuestionOpensItsDetailWithTheAnswer() {
        val lobby = Launcher.launch().get()
        val faq = open(FaqMainActivity::class.java, FaqMainActivity.createIntent(lobby, null))
        waitFor { "Watching" in Launcher.texts(faq.window.decorView) }

        row(faq, R.id.faq_main_list, 0).performClick()
        val detail = open(FaqDetailActivity::class.java, shadowOf(faq).nextStartedActivity)
        waitFor { "Why does an episode not play?" in Launcher.texts(detail.window.decorView) }
        assertEquals("Watching", detail.findViewById<android.widget.TextView>(R.id.toolbar_title).text.toString())
        assertFalse("Check your connection and try again." in Launcher.texts(detail.window.decorView))
        row(detail, R.id.faq_detail_list, 0).performClick()
        waitFor { "Check your connection and try again." in Launcher.texts(detail.window.decorView) }
    }

    @Test
    fun newsListsTheNewsOfNewsAndAFailedRefreshEmptiesTheList() {
        val lobby = Launcher.launch().get()
        val news = open(NewsActivity::class.java, NewsActivity.newIntent(lobby, "News"))
        waitFor { "Winter schedule announced" in Launcher.texts(news.window.decorView) }

        backend.data.remove("news")
        val refresh = news.findViewById<SwipeRefreshLayout>(R.id.news_refresh)
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { !refresh.isRefreshing && news.findViewById<RecyclerView>(R.id.news_list).adapter!!.itemCount == 0 }
    }

    @Test
    fun questionnaireScreenShowsTheQuestionnairesOfTheStartUpFetch() {
        val now = System.currentTimeMillis()
        backend.data.getAsJsonObject("files").add("/questionnaire/android.json", JsonParser.parseString(
            """[{"questionId":"q1","questionTitle":"How did you find us?","questionAnswers":["A friend","An advert"],
               "startTimestamp":${now - 60_000},"endTimestamp":${now + 3_600_000},"type":"all","questionTrackingName":"found"}]"""))
        val lobby = Launcher.launch().get()
        val questions = open(QuestionActivity::class.java, QuestionActivity.newIntent(lobby))
        waitFor { "How did you find us?" in Launcher.texts(questions.window.decorView) }
    }
}
