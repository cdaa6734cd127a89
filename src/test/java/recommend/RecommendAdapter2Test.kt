package recommend

import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.drama3.EpisodeCopy
import com.google.gson.Gson
import com.welsavo.app.brivetec.R
import drama.FeedItem
import drama.FeedSection
import holder.RecommendHolders
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home page's list: a row per section by its type, and the favourite state of its cards. */
@RunWith(RobolectricTestRunner::class)
class RecommendAdapter2Test {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val adapter = RecommendAdapter2()
    private val list = RecyclerView(activity).apply {
        layoutManager = LinearLayoutManager(activity)
        adapter = this@RecommendAdapter2Test.adapter
        // as the home page has it: a changed row is rebound in its own holder
        itemAnimator = null
        activity.setContentView(this)
    }

    private fun section(type: String, vararg dramaIds: String) = FeedSection().apply {
        this.type = type
        title = type
        datas = dramaIds.map { id -> FeedItem().apply { dramaId = id; dramaName = "drama $id" } }
    }

    private fun favorites(vararg dramaIds: String) = dramaIds.map { id -> EpisodeCopy().apply { dramaId = id } }

    private fun layOut() {
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
    }

    @Test
    fun eachSectionTakesTheRowOfItsTypeAndAnUnknownOneTakesNoRoom() {
        adapter.submitRecommends(listOf(section("watchHistory"), section("recommend", "1001"), section("mystery"), section("ad_sponsor")))
        adapter.notifyDataSetChanged()
        layOut()

        assertTrue(adapter.isWatchRecordPosition(0))
        assertFalse(adapter.isWatchRecordPosition(1))
        assertFalse(adapter.isWatchRecordPosition(4))
        // "recommend" sections are albums, their posters in a list.
        val album = list.findViewHolderForAdapterPosition(1) as RecommendHolders.ListHolder
        assertTrue(album.recyclerView.adapter is DramaInfoAdapter)
        assertEquals(0, list.findViewHolderForAdapterPosition(2)!!.itemView.height)
        // The ad row holds the ad view once one has loaded.
        val ad = list.findViewHolderForAdapterPosition(3) as RecommendHolders.AdHolder
        assertEquals(0, ad.container.childCount)
        adapter.setAdView(View(activity))
        layOut()
        assertEquals(1, (list.findViewHolderForAdapterPosition(3) as RecommendHolders.AdHolder).container.childCount)
    }

    @Test
    fun upcomingCardsShowTheFavouritesAndATogglePicksTheToggledCardOnly() {
        adapter.submitRecommends(listOf(section("upcoming", "1001", "1002")))
        adapter.updateFavoriteDramas(favorites("1002"))
        adapter.notifyDataSetChanged()
        layOut()
        val row = (list.findViewHolderForAdapterPosition(0) as RecommendHolders.ListHolder).recyclerView
        val cards = row.adapter as FavoriteAdapter
        fun favouriteIcon(position: Int): Int {
            row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST))
            row.layout(0, 0, 1080, row.measuredHeight)
            val icon = row.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<ImageView>(R.id.bottom_divider)
            return shadowOf(icon.drawable).createdFromResId
        }
        assertEquals(R.drawable.img_common_favourite_off, favouriteIcon(0))
        assertEquals(R.drawable.img_common_favourite_on, favouriteIcon(1))

        // The member adds the first card: the same row keeps its cards and redraws that one.
        adapter.setUpcomingFavoritePosition(0)
        adapter.updateFavoriteDramas(favorites("1002", "1001"))
        adapter.notifyViewTypeChanged(RecommendAdapter2.TYPE_UPCOMING)
        layOut()
        assertSame(cards, row.adapter)
        assertEquals(R.drawable.img_common_favourite_on, favouriteIcon(0))
    }

    @Test
    fun aPreviewCardWithNoPartsShowsItsNameAndKeepsMuteAndFavouriteHiddenUntilItsMediaIsReady() {
        // as the server may send it: a series with an empty parts list
        val item = Gson().fromJson("""{"dramaId": "1001", "name": "drama 1001", "parts": []}""", FeedItem::class.java)
        adapter.submitRecommends(listOf(section("preroll").apply { datas = listOf(item) }))
        adapter.notifyDataSetChanged()
        layOut()
        val row = (list.findViewHolderForAdapterPosition(0) as RecommendHolders.NestedListHolder).recyclerView
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST))
        row.layout(0, 0, 1080, row.measuredHeight)

        val card = (row.findViewHolderForAdapterPosition(0) as RecommendAdapter.RecommendViewHolder).binding
        assertEquals("drama 1001", card.label.text.toString())
        assertEquals(View.INVISIBLE, card.thumbnail.visibility)
        assertEquals(View.INVISIBLE, card.leadingIcon.visibility)
    }
}
