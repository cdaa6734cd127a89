package com.welsavo.app.brivetec.fragment

import android.content.Intent
import android.os.Looper
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.welsavo.app.brivetec.Launcher
import com.welsavo.app.brivetec.LobbyLaunchTest
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.activity.MediaListActivity
import com.welsavo.app.brivetec.activity.PhotoViewActivity
import com.welsavo.app.brivetec.model.MediaItem
import com.welsavo.app.brivetec.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/** The older photo and media list screens, started with what they show. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class OlderScreensTest : LobbyLaunchTest() {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun thePhotoScreenShowsThePhotosItIsStartedWith() {
        val photos = arrayListOf("${backend.url}media/sponsor-logo.png", "${backend.url}media/sponsor-logo.png")
        val screen = Robolectric.buildActivity(PhotoViewActivity::class.java, Intent(app, PhotoViewActivity::class.java)
            .putStringArrayListExtra(PhotoViewFragment.EXTRA_PHOTO_URLS, photos)).setup().get()

        val pager = screen.findViewById<ViewPager2>(R.id.viewPager_photos)
        assertEquals(2, pager.adapter!!.itemCount)
        waitFor { ((pager.getChildAt(0) as RecyclerView).getChildAt(0) as ImageView?)?.drawable != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Launcher.writeScreen(File("target/photo_view.png").absoluteFile)
    }

    @Test
    fun theMediaListPlaysAChosenMp4ItemInItsVideoFragment() {
        val items = arrayListOf(MediaItem("Episode 1", "video_mp4", "${backend.url}media/episode-0.mp4"))
        val controller = Robolectric.buildActivity(MediaListActivity::class.java, Intent(app, MediaListActivity::class.java)
            .putExtra(MediaListFragment.EXTRA_MEDIA_ITEMS, items)).setup()
        val screen = controller.get()

        val list = screen.findViewById<RecyclerView>(R.id.recyclerView_media_list)
        waitFor { list.childCount == 1 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Launcher.writeScreen(File("target/media_list.png").absoluteFile)
        list.getChildAt(0).performClick()
        waitFor { screen.supportFragmentManager.fragments.filterIsInstance<VideoFragment>().singleOrNull()?.player?.isPlaying == true }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Launcher.writeScreen(File("target/media_list_video.png").absoluteFile)
        controller.pause().stop().destroy() // the video fragment releases its player, which would play on into the next tests
    }
}
