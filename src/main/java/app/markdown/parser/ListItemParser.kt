/*
 * Builds an indented code block, not a list item, despite the class name. A block starts only when
 * the line position is past the prefix the next constraints require and the first non-whitespace
 * character has code-block indentation under the current constraints, as judged by
 * MarkdownParserUtil.hasCodeBlockIndent. interruptsParagraph always returns false.
 */
package app.markdown.parser

import org.intellij.markdown.parser.markerblocks.MarkerBlockProvider
import org.intellij.markdown.parser.MarkerProcessor
import org.intellij.markdown.parser.LookaheadText
import org.intellij.markdown.parser.constraints.MarkdownConstraints
import org.intellij.markdown.parser.ProductionHolder
import org.intellij.markdown.parser.markerblocks.MarkerBlock
import org.intellij.markdown.parser.constraints.getCharsEaten
import org.intellij.markdown.parser.markerblocks.MarkdownParserUtil
import org.intellij.markdown.parser.markerblocks.impl.CodeBlockMarkerBlock

internal class ListItemParser : MarkerBlockProvider<MarkerProcessor.StateInfo> {
    override fun interruptsParagraph(pos: LookaheadText.Position, constraints: MarkdownConstraints): Boolean {
        return false
    }

    override fun createMarkerBlocks(pos: LookaheadText.Position, productionHolder: ProductionHolder, stateInfo: MarkerProcessor.StateInfo): List<MarkerBlock> {
        return when {
            // If the next constraints eat more of the line than the current offset, the position
            // is still inside a container prefix. For example, "> " eats 2 characters while the
            // offset is 0, so no block is made.
            stateInfo.nextConstraints.getCharsEaten(pos.currentLine) > pos.offsetInCurrentLine -> emptyList() // not enough indent
            else -> {
                val parentIndex = pos.charsToNonWhitespace()
                // An item is produced only when a parent position exists and hasCodeBlockIndent accepts it
                // with the raw constraints.
                if (parentIndex != null) {
                    // If no position exists at that distance, nothing is produced.
                    val ancestorPos = pos.nextPosition(parentIndex) ?: return emptyList()

                    // The indentation is checked at the first non-whitespace character, but the
                    // block is created at the original pos. Its content therefore starts at the
                    // line position, including the indentation.
                    if (MarkdownParserUtil.hasCodeBlockIndent(ancestorPos, stateInfo.currentConstraints))
                        listOf(CodeBlockMarkerBlock(stateInfo.currentConstraints, productionHolder, pos)) else emptyList()

                } else emptyList()
            }
        }
    }

}
