package com.welsavo.app.brivetec.ui.channelgroup

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.welsavo.app.brivetec.Launcher
import com.welsavo.app.brivetec.LobbyLaunchTest
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.channel.Channel
import com.welsavo.app.brivetec.entity.channel.ChannelGroup
import com.welsavo.app.brivetec.ui.filter.FilterActivity
import com.welsavo.app.brivetec.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChannelGroupActivityTest : LobbyLaunchTest() {

    private fun channel(id: Int, name: String) =
        Channel(id, name, id, "", "", "", emptyList(), 0, 0, "", emptyList(), emptyList())

    /**
     * Started with a channel group, the screen shows its banner, name and channels; a channel's click
     * opens that channel's page through the navigator.
     */
    @Test
    fun showsTheGroupAndOpensAClickedChannel() {
        val group = ChannelGroup(
            "channel_group", 7, "Weekend Picks", "", "", "", "${backend.url}/media/sponsor-logo.png", "#336699",
            listOf(channel(1, "Drama"), channel(2, "Variety"))
        )
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(ChannelGroupActivity::class.java, ChannelGroupActivity.createIntent(app, group))
            .setup().get()
        val banner = screen.findViewById<ImageView>(R.id.banner_image_view)
        waitFor { "Variety" in Launcher.texts(screen.window.decorView) }
        // the banner's image request (Glide keeps it on the view)
        val bannerRequest = banner.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString()
        assertTrue(bannerRequest, "/media/sponsor-logo.png" in bannerRequest)
        assertEquals(0xFF336699.toInt(), (screen.findViewById<View>(R.id.header_background_view).background as ColorDrawable).color)
        val texts = Launcher.texts(screen.window.decorView)
        assertEquals(texts.toString(), 2, texts.count { it == "Weekend Picks" })
        assertTrue(texts.toString(), "Drama" in texts)

        val list = screen.findViewById<RecyclerView>(R.id.channel_recycler_view)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(FilterActivity::class.java.name, opened.component!!.className)
        assertEquals(2, opened.getIntExtra("extra_channel_id", -1))
    }
}
