package app.markdown.parser

/**
 * 主題轉折(分隔線)驗證器
 */
internal class ThematicBreakParser : Fm.d_2<Dm.f_2.a_2> {

    override fun a(pos: Dm.d_2.a_2, constraints: Em.b_2): Boolean =
            isThematicBreak(pos, constraints)

    override fun b(pos: Dm.d_2.a_2, productionHolder: Dm.h_2, stateInfo: Dm.f_2.a_2): List<Fm.b_2> =
            if (isThematicBreak(pos, stateInfo.a())) listOf(Gm.e_2(stateInfo.a(), productionHolder.e())) else emptyList()


    fun isThematicBreak(pos: Dm.d_2.a_2, constraints: Em.b_2): Boolean =
            if (!Fm.d_2.a(pos, constraints)) false else isThematicBreakLine(pos.c(), pos.i())

    companion object {
        fun isThematicBreakLine(line: CharSequence, offset: Int): Boolean {
            var leadingSpaces = 0
            // Starts at 1 because the first marker sets hr without being counted.
            var cnt = 1
            var hr: Char? = null

            for (pos in offset until line.length) {
                val char = line[pos]
                if (hr == null) {
                    // Only spaces may come before the marker, and a tab rejects the line.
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

            // An empty or all-space line leaves cnt at 1 and returns false, and so does "**".
            return cnt >= 3
        }
    }

}
