package com.welsavo.app.brivetec.ui.comment

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.welsavo.app.brivetec.Launcher
import com.welsavo.app.brivetec.LobbyLaunchTest
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.ui.comment.detail.CommentDetailActivity
import com.welsavo.app.brivetec.ui.comment.main.CommentActivity
import com.welsavo.app.brivetec.waitFor
import com.welsavo.app.brivetec.api.comment.model.Comment
import com.welsavo.app.brivetec.api.comment.model.CommentText
import com.welsavo.app.brivetec.api.comment.model.CommentUser
import com.welsavo.app.brivetec.ui.drama.comment.DramaCommentMoreActivity
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** A series' comments and a comment's replies, opened as the app opens them, for the signed-in member. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class CommentScreensTest : LobbyLaunchTest() {

    @Before
    fun signIn() {
        Launcher.runSettings()
        Launcher.signIn(vip = false)
    }

    private fun openComments(): Activity {
        val intent = CommentActivity.createIntent(RuntimeEnvironment.getApplication(), "1001", "Harbour Lights")
        return Robolectric.buildActivity(CommentActivity::class.java, intent).setup().get()
    }

    /** Types [text] into the screen's input and taps send. */
    private fun send(activity: Activity, text: String) {
        activity.findViewById<EditText>(R.id.comment_input_edit).setText(text)
        activity.findViewById<Button>(R.id.comment_input_send).performClick()
    }

    private fun stored(dramaId: String) = backend.data.getAsJsonObject("comments").getAsJsonArray(dramaId).map { it.asJsonObject }

    @Test
    fun `the list shows the series' comments and a posted comment joins it and the backend`() {
        val activity = openComments()
        waitFor { Launcher.textsOnScreen().containsAll(listOf("Waiting for the next episode!", "Welcome to the series' comments. Be kind.")) }
        Launcher.writeScreen(File("target/comment.png"))

        send(activity, "What a finale")

        waitFor { "What a finale" in Launcher.texts(activity.findViewById(R.id.recycler_view)) }
        assertEquals("m-1001", stored("1001").single { it["message"].asJsonArray[0].asJsonObject["content"].asString == "What a finale" }
            .getAsJsonObject("author")["userId"].asString)
    }

    @Test
    fun `an emptied input leaves send off`() {
        val activity = openComments()
        val input = activity.findViewById<EditText>(R.id.comment_input_edit)
        val sendButton = activity.findViewById<Button>(R.id.comment_input_send)
        input.setText("x")
        waitFor { sendButton.isEnabled }
        input.setText("")
        waitFor { !sendButton.isEnabled }
    }

    @Test
    fun `a tapped comment opens its replies, and a reply is posted`() {
        val list = openComments()
        // The pinned and the regular comments load apart; both are shown before the tap
        waitFor { Launcher.textsOnScreen().containsAll(listOf("Welcome to the series' comments. Be kind.", "The lighthouse scene in episode 2 was wonderful.")) }
        val recycler = list.findViewById<RecyclerView>(R.id.recycler_view)
        // The regular comments come after the pinned one
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val started = shadowOf(list).nextStartedActivity
        assertEquals(CommentDetailActivity::class.java.name, started.component!!.className)

        val detail = Robolectric.buildActivity(CommentDetailActivity::class.java, started).setup().get()
        waitFor { "Agreed, the music there too." in Launcher.texts(detail.window.decorView) }
        Launcher.writeScreen(File("target/comment_detail.png"))

        send(detail, "Me too")

        waitFor { "Me too" in Launcher.texts(detail.findViewById(R.id.comment_list)) }
        val comment = stored("1001").single { it["id"].asString == "c-1001-1" }
        assertTrue(comment.getAsJsonArray("replies").any { it.asJsonObject["message"].asJsonArray[0].asJsonObject["content"].asString == "Me too" })
        assertFalse(detail.isFinishing)

        // Another member replies meanwhile; a pull to refresh shows the first page again, in place of the shown replies.
        val other = comment.getAsJsonArray("replies")[0].deepCopy().asJsonObject
        other.addProperty("id", "c-1001-1-r9")
        other["message"].asJsonArray[0].asJsonObject.addProperty("content", "Count me in")
        comment.getAsJsonArray("replies").add(other)
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (pull.get(detail.findViewById(R.id.refresh_layout)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { "Count me in" in Launcher.texts(detail.findViewById(R.id.comment_list)) }
        assertEquals(1, Launcher.texts(detail.findViewById(R.id.comment_list)).count { it == "Agreed, the music there too." })
    }

    @Test
    fun `the more-comments page shows a comment's replies and posts one`() {
        val comment = Comment("c-1001-1", CommentUser("u-2001", "Mei"), listOf(CommentText("The lighthouse scene in episode 2 was wonderful.")))
        val intent = DramaCommentMoreActivity.newIntent(RuntimeEnvironment.getApplication(), "1001", comment, false)
        val page = Robolectric.buildActivity(DramaCommentMoreActivity::class.java, intent).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.drama_comment_more_list)
        waitFor { Launcher.texts(list).containsAll(listOf("The lighthouse scene in episode 2 was wonderful.", "Agreed, the music there too.")) }
        Launcher.writeScreen(File("target/comment_more.png"))

        page.findViewById<EditText>(R.id.comment_input).setText("So true")
        page.findViewById<TextView>(R.id.comment_send).performClick()

        waitFor { "So true" in Launcher.texts(list) }
        assertTrue(stored("1001").single { it["id"].asString == "c-1001-1" }.getAsJsonArray("replies")
            .any { it.asJsonObject["message"].asJsonArray[0].asJsonObject["content"].asString == "So true" })
    }
}
