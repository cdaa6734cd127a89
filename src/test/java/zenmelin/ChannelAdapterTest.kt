package zenmelin

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ui.channel.ChannelRowViewHolder
import com.welsavo.app.brivetec.entity.Label
import com.welsavo.app.brivetec.entity.channel.Album
import com.welsavo.app.brivetec.entity.channel.Channel
import com.welsavo.app.brivetec.entity.channel.Genre
import com.welsavo.app.brivetec.entity.channel.Placement
import com.welsavo.app.brivetec.entity.quavonia.banner.QuavoNiaBanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import state2.HomeTab

@RunWith(RobolectricTestRunner::class)
class ChannelAdapterTest {

    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun album(id: Int) = Album(
        id, "Drama $id", "", "", 2024, false, "", 10, 10, "0", 0,
        listOf(Label(text = "new", textColor = "#ffffff", bgColor = "#000000")), 0, 0, "", "drama", 10
    )

    private fun channel(ratingAge: Int) = Channel(
        id = 7, name = "Drama", priority = 0, description = "", bannerUrl = "", bannerSwatchColor = "",
        placements = listOf(
            Placement("Banners", Placement.TYPE_SMART_CHANNEL_BANNER, data = listOf(QuavoNiaBanner(campaignTitle = "Spring")), sourceIndex = 0),
            Placement("New", Placement.TYPE_ALBUM, data = listOf(album(1), album(2)), sourceIndex = 1),
            Placement("Genres", Placement.TYPE_FILTER, data = listOf(Genre(3, "Romance", emptyList(), false)), sourceIndex = 2),
            Placement("Top 10", Placement.TYPE_TOP_10, data = listOf(album(4)), sourceIndex = 3),
        ),
        contentRatingId = 0, contentRatingAge = ratingAge, contentRatingName = "", sorts = emptyList(), dimensions = emptyList()
    )

    /** Shows the channel as the pager's only page and returns that page's holder. */
    private fun showPage(adapter: ChannelAdapter, channel: Channel): ChannelRowViewHolder {
        val pager = ViewPager2(activity)
        activity.setContentView(pager)
        pager.adapter = adapter
        adapter.setItems(listOf(HomeTab(channel.name, HomeTab.TabType.Feed, channel)))
        ShadowLooper.idleMainLooper()
        pager.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        pager.layout(0, 0, 1080, 1920)
        val pages = pager.getChildAt(0) as RecyclerView
        return pages.findViewHolderForAdapterPosition(0) as ChannelRowViewHolder
    }

    @Test
    fun channelPageListsEachPlacementInItsRow() {
        val holder = showPage(ChannelAdapter(), channel(ratingAge = 0))

        val rows = holder.channelList.adapter!!
        assertEquals(listOf(2, 1, 4, 5), (0 until rows.itemCount).map { rows.getItemViewType(it) })
        assertEquals(View.GONE, holder.binding.container.visibility)
    }

    @Test
    fun headerGenreBarFollowsTheChannelARecycledPageShows() {
        val adapter = ChannelAdapter()
        val holder = showPage(adapter, channel(ratingAge = 0))
        val genreBar = holder.binding.toolbarPanel.recyclerList.adapter!!
        assertEquals(1, genreBar.itemCount)

        val noFilter = channel(ratingAge = 0).let { c -> c.copy(id = 8, placements = c.placements.filter { it.type != Placement.TYPE_FILTER }) }
        adapter.setItems(listOf(HomeTab(noFilter.name, HomeTab.TabType.Feed, noFilter)))
        ShadowLooper.idleMainLooper()
        val pages = holder.itemView.parent as RecyclerView
        pages.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        pages.layout(0, 0, 1080, 1920)
        assertSame(holder, pages.findViewHolderForAdapterPosition(0))
        assertEquals(3, holder.channelList.adapter!!.itemCount)
        assertEquals(0, genreBar.itemCount)
    }

    @Test
    fun gradeMaskShowsForAdultChannelUntilDismissed() {
        val adapter = ChannelAdapter()
        adapter.onLoadMoreListener = { adapter.visible = false }
        val holder = showPage(adapter, channel(ratingAge = 18))
        assertEquals(View.VISIBLE, holder.binding.container.visibility)

        holder.binding.actionButton.performClick()
        assertEquals(View.GONE, holder.binding.container.visibility)

        adapter.notifyItemChanged(0)
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, holder.binding.container.visibility)
    }
}
