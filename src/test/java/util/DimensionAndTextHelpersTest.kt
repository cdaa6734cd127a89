package util

import app.support.isNotBlankText
import app.support.matchesHexColor
import app.support.sha1Hex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class DimensionAndTextHelpersTest {

    /** At density 2 (xhdpi) dp doubles and rounds; a phone is no tablet. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun dimensionsOnAPhone() {
        assertEquals(40, DimensionUtil.dpToPx(20f))
        assertEquals(3, DimensionUtil.dp(1.4f))
        assertEquals(33f, DimensionUtil.getDimen(16.5f), 0.001f)
        assertFalse(DimensionUtil.isTablet())
    }

    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp-mdpi")
    fun aSevenInchScreenIsATablet() {
        assertTrue(DimensionUtil.isTablet())
        assertEquals(20, DimensionUtil.dpToPx(20f))
    }

    @Test
    fun textHelpers() {
        assertFalse((null as String?).isNotBlankText())
        assertFalse(" \t".isNotBlankText())
        assertTrue(" a ".isNotBlankText())
        assertTrue(isNotBlankText("x"))
        assertTrue(matchesHexColor("#fff"))
        assertTrue(matchesHexColor("#80FFFFFF"))
        assertFalse(matchesHexColor("#ffff"))
        assertFalse(matchesHexColor(null))
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", "abc".sha1Hex())
        assertEquals("", "  ".sha1Hex())
    }
}
