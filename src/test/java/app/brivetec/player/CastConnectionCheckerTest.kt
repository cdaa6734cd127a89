package app.brivetec.player

import com.welsavo.app.brivetec.entity.drama.Episode
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CastConnectionCheckerTest {

    private fun episode(vararg packageIds: Int) =
        Episode(1, "ep 1", "", 1, false, 0L, 60_000L, packageIds.map(::pkg), emptyList())

    @Test
    fun anEpisodeCanBeCastByAMemberOwningOneOfItsPackagesOrByAVip() {
        val checker = CastConnectionChecker()
        val owner = memberManager(profile("m1", vip = false, 7))

        assertTrue(checker.canWatchEpisode(owner, episode(3, 7)))
        assertFalse(checker.canWatchEpisode(owner, episode(8)))
        assertFalse(checker.canWatchEpisode(owner, episode()))
    }

    @Test
    fun aVipCastsEpisodesOfPackagesHeDoesNotOwn() {
        val vip = memberManager(profile("m2", vip = true))

        assertTrue(CastConnectionChecker().canWatchEpisode(vip, episode(8)))
    }
}
