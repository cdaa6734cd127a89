package com.welsavo.app.brivetec.ui.participant

import android.content.Intent
import app.error.AppError
import com.welsavo.app.brivetec.Launcher
import com.welsavo.app.brivetec.LobbyLaunchTest
import com.welsavo.app.brivetec.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ParticipantActivityTest : LobbyLaunchTest() {

    private fun open(actorId: Int, name: String): ParticipantActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ParticipantActivity::class.java)
            .putExtra("extra_participant_id", actorId)
            .putExtra("extra_participant_name", name)
            .putExtra("extra_participant_thumbnail", "${backend.url}/media/actor.png")
        return Robolectric.buildActivity(ParticipantActivity::class.java, intent).setup().get()
    }

    /** Started with an actor, the screen shows the actor and the seeded series the actor plays in. */
    @Test
    fun showsTheActorAndTheSeriesTheActorPlaysIn() {
        val screen = open(1, "Mira Chen")
        waitFor { "Harbour Lights" in Launcher.texts(screen.window.decorView) }
        val texts = Launcher.texts(screen.window.decorView)
        assertTrue(texts.toString(), "Mira Chen" in texts)
        assertTrue(texts.toString(), "Night Kitchen" !in texts)
    }

    /** With the server out of reach the fetch fails, and the screen shows its error. */
    @Test
    fun aFailedFetchShowsItsError() {
        backend.close()
        val screen = open(1, "Mira Chen")
        waitFor { ShadowToast.shownToastCount() > 0 }
        assertEquals(AppError.Error90000(GlobalContext.get().get(), Exception()).buildDefaultMessage(), ShadowToast.getTextOfLatestToast())
        assertTrue("Harbour Lights" !in Launcher.texts(screen.window.decorView))
    }
}
