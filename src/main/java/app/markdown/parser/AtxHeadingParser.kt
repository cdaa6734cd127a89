package app.markdown.parser

/**
 * ATX 標題解析器
 */
internal class AtxHeadingParser : Fm.d_2<Dm.f_2.a_2> {

    override fun a(pos: Dm.d_2.a_2, constraints: Em.b_2): Boolean =
            matchAtxOpening(pos) != null

    override fun b(pos: Dm.d_2.a_2,
                   productionHolder: Dm.h_2,
                   stateInfo: Dm.f_2.a_2): List<Fm.b_2> {
        val header = matchAtxOpening(pos)
        return if (header != null) {
            listOf(Gm.a_2(stateInfo.a(),
                    productionHolder,
                    header,
                    findClosingHashes(pos, header.last),
                    pos.g()))
        } else {
            emptyList()
        }
    }

    private fun matchAtxOpening(pos: Dm.d_2.a_2): IntRange? {
        if (pos.i() == -1) return null
        val line = pos.d()
        val headerStart = Fm.d_2.c(line) // leading whitespace is skipped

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
    private fun findClosingHashes(pos: Dm.d_2.a_2, headerEnd: Int): Int {
        val line = pos.d()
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
            return pos.h() + hash + 1

        // otherwise return the index of the end range of the line
        return pos.h() + line.length
    }
}
