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

@RunWith(RobolectricTestRunner::class)
class DimensionAndTextHelpersTest {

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
