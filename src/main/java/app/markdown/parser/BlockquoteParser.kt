package app.markdown.parser

import org.intellij.markdown.parser.markerblocks.MarkerBlockProvider
import org.intellij.markdown.parser.MarkerProcessor
import org.intellij.markdown.parser.LookaheadText
import org.intellij.markdown.parser.constraints.MarkdownConstraints
import org.intellij.markdown.parser.ProductionHolder
import org.intellij.markdown.parser.markerblocks.MarkerBlock
import org.intellij.markdown.parser.constraints.getCharsEaten
import org.intellij.markdown.parser.markerblocks.impl.BlockQuoteMarkerBlock

internal class BlockquoteParser : MarkerBlockProvider<MarkerProcessor.StateInfo> {
    /**
     * Always false, so a blockquote is produced only through b().
     */
    override fun interruptsParagraph(pos: LookaheadText.Position, constraints: MarkdownConstraints): Boolean = false

    /**
     * 這裡的約束所謂是無 > 前標記之前的節點 所以下面這個例子 rawConstraints 為一般段落文字,
     * constraints 為文字接在 > 後
     *
     * hi all
     *
     * rawConstraints = hi all (無符號標記)
     *
     * > hi all
     *
     * constraints = hi all (帶有 > 符號標記)
     *
     * @param [pos] 解析位置
     * @param [productionHolder] 製作夾持器?
     * @param [stateInfo] 狀態資訊
     */
    override fun createMarkerBlocks(pos: LookaheadText.Position,
                   productionHolder: ProductionHolder,
                   stateInfo: MarkerProcessor.StateInfo): List<MarkerBlock> {
        val rawConstraints = stateInfo.currentConstraints
        val constraints = stateInfo.nextConstraints

        // Indentation must equal the characters the raw constraints eat on this line on this line.
        if (pos.offsetInCurrentLine != rawConstraints.getCharsEaten(pos.currentLine))
            return emptyList() // indent does not match the constraints
        // 如果 constraints 和 rawConstraints 一致但環收到解析要求 則代表不是 > 標記的狀態 沒有產生義務
        if (constraints == rawConstraints)
            return emptyList()

        // Only a '>' as the last character of constraints.types starts a quote.
        val char = constraints.types.lastOrNull() ?: return emptyList()
        return if (char != '>') emptyList() else {
            listOf(BlockQuoteMarkerBlock(constraints, productionHolder.mark()))
        }
    }
}
