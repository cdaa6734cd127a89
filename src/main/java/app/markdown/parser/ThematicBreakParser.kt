/*
 * Recognises thematic break (horizontal rule) lines and creates a HorizontalRuleMarkerBlock for
 * them. Such a line may also interrupt a paragraph. Both paths go through isThematicBreak, which
 * requires the position to be the start of a line under the given constraints. The scan of the
 * rest of the line is then done by isThematicBreakLine.
 */
package app.markdown.parser

import org.intellij.markdown.parser.markerblocks.MarkerBlockProvider
import org.intellij.markdown.parser.MarkerProcessor
import org.intellij.markdown.parser.LookaheadText
import org.intellij.markdown.parser.constraints.MarkdownConstraints
import org.intellij.markdown.parser.ProductionHolder
import org.intellij.markdown.parser.markerblocks.MarkerBlock
import org.intellij.markdown.parser.markerblocks.impl.HorizontalRuleMarkerBlock

/**
 * 主題轉折(分隔線)驗證器
 */
internal class ThematicBreakParser : MarkerBlockProvider<MarkerProcessor.StateInfo> {

    override fun interruptsParagraph(pos: LookaheadText.Position, constraints: MarkdownConstraints): Boolean =
            isThematicBreak(pos, constraints)

    override fun createMarkerBlocks(pos: LookaheadText.Position, productionHolder: ProductionHolder, stateInfo: MarkerProcessor.StateInfo): List<MarkerBlock> =
            if (isThematicBreak(pos, stateInfo.currentConstraints)) listOf(HorizontalRuleMarkerBlock(stateInfo.currentConstraints, productionHolder.mark())) else emptyList()


    fun isThematicBreak(pos: LookaheadText.Position, constraints: MarkdownConstraints): Boolean =
            if (!MarkerBlockProvider.isStartOfLineWithConstraints(pos, constraints)) false else isThematicBreakLine(pos.currentLine, pos.offsetInCurrentLine)

    companion object {
        fun isThematicBreakLine(line: CharSequence, offset: Int): Boolean {
            var leadingSpaces = 0
            // The count starts at 1 because the character that sets hr is itself the first marker.
            var cnt = 1
            var hr: Char? = null

            // Trace of "- - -": the first '-' sets hr, spaces are skipped, and two more '-' raise
            // cnt to 3, giving true. "*-*" fails at '-', and a tab before the marker fails at
            // once.
            for (pos in offset until line.length) {
                val char = line[pos]
                if (hr == null) {
                    if (char != '*' && char != '-' && char != '_') {
                        // up to 3 leading spaces are allowed before the marker
                        if (leadingSpaces >= 3 || char != ' ') return false
                        leadingSpaces++
                    } else {
                        hr = char
                    }
                } else if (char == hr) {
                    cnt++
                } else if (char != ' ' && char != '\t') {
                    return false
                }
            }

            // An empty or all-space line leaves cnt at 1, so it is rejected.
            return cnt >= 3
        }
    }

}
