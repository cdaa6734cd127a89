package app.markdown.parser

import org.intellij.markdown.parser.LookaheadText
import org.intellij.markdown.parser.constraints.CommonMarkdownConstraints
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MarkdownParsersTest {

    /** Three or more of one marker, spaces between allowed, at most three leading spaces. */
    @Test
    fun thematicBreakLines() {
        val rule = ThematicBreakParser.Companion
        assertTrue(rule.isThematicBreakLine("***", 0))
        assertTrue(rule.isThematicBreakLine("- - -", 0))
        assertTrue(rule.isThematicBreakLine("   ___", 0))
        assertFalse(rule.isThematicBreakLine("**", 0))
        assertFalse(rule.isThematicBreakLine("    ***", 0))
        assertFalse(rule.isThematicBreakLine("*-*", 0))
        assertFalse(rule.isThematicBreakLine("", 0))
    }

    private fun start(text: String) = LookaheadText(text).startPosition!!

    /** An ATX heading opens with one to six hashes followed by a space or the line's end. */
    @Test
    fun atxHeadingOpenings() {
        val parser = AtxHeadingParser()
        val base = CommonMarkdownConstraints.BASE
        assertTrue(parser.interruptsParagraph(start("# Title"), base))
        assertTrue(parser.interruptsParagraph(start("###### Six"), base))
        assertTrue(parser.interruptsParagraph(start("##"), base))
        assertFalse(parser.interruptsParagraph(start("####### Seven"), base))
        assertFalse(parser.interruptsParagraph(start("#Title"), base))
        assertEquals(false, ThematicBreakParser().interruptsParagraph(start("# Title"), base))
    }
}
