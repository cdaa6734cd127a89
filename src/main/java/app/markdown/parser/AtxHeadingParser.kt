package app.markdown.parser

import org.intellij.markdown.parser.markerblocks.MarkerBlockProvider
import org.intellij.markdown.parser.MarkerProcessor
import org.intellij.markdown.parser.LookaheadText
import org.intellij.markdown.parser.constraints.MarkdownConstraints
import org.intellij.markdown.parser.ProductionHolder
import org.intellij.markdown.parser.markerblocks.MarkerBlock
import org.intellij.markdown.parser.markerblocks.impl.AtxHeaderMarkerBlock

/**
 * ATX 標題解析器
 */
internal class AtxHeadingParser : MarkerBlockProvider<MarkerProcessor.StateInfo> {

    override fun interruptsParagraph(pos: LookaheadText.Position, constraints: MarkdownConstraints): Boolean =
            matchAtxOpening(pos) != null

    override fun createMarkerBlocks(pos: LookaheadText.Position,
                   productionHolder: ProductionHolder,
                   stateInfo: MarkerProcessor.StateInfo): List<MarkerBlock> {
        val header = matchAtxOpening(pos)
        return if (header != null) {
            listOf(AtxHeaderMarkerBlock(stateInfo.currentConstraints,
                    productionHolder,
                    header,
                    findClosingHashes(pos, header.last),
                    pos.nextLineOrEofOffset))
        } else {
            emptyList()
        }
    }

    private fun matchAtxOpening(pos: LookaheadText.Position): IntRange? {
        if (pos.offsetInCurrentLine == -1) return null
        val line = pos.currentLineFromPosition
        val headerStart = MarkerBlockProvider.passSmallIndent(line) // leading whitespace is skipped

        if (headerStart < line.length && line[headerStart] == '#') {
            // header start should be followed by up to 6 hashes

            var currentEnd = headerStart
            // The loop runs six times and takes at most one '#' each time. With seven hashes,
            // currentEnd stops on a '#', which fails the check below and gives null.
            for (level in 0 until 6) {
                if (currentEnd < line.length && line[currentEnd] == '#') {
                    currentEnd++
                }
            }

            // the end of line following the hashes, or a whitespace character
            if (currentEnd >= line.length || line[currentEnd] == ' ' || line[currentEnd] == '\t') {
                // The range covers only the hashes, so "## Title" gives 0..1.
                return IntRange(headerStart, currentEnd - 1)
            }
        }

        return null
    }

    /**
     *  閉鎖標頭
     * @param pos 解析位置
     * @param headerEnd 標頭結尾
     */
    private fun findClosingHashes(pos: LookaheadText.Position, headerEnd: Int): Int {
        val line = pos.currentLineFromPosition
        var hash = line.length - 1

        // skip trailing whitespaces
        while (hash > headerEnd && line[hash].isWhitespace())
            hash--

        // move backwards until something aside from the hash character
        // is faced.
        while (hash > headerEnd && line[hash] == '#' && line[hash - 1] != '\\')
            // A '#' preceded by a backslash stops the scan, so it stays part of the content.
            hash--

        // the closing sequence is recognized only if it is preceded by whitespace
        if (hash + 1 < line.length && line[hash].isWhitespace() && line[hash + 1] == '#')
            return pos.offset + hash + 1

        // otherwise return the index of the end range of the line
        return pos.offset + line.length
    }
}
