package app.markdown.parser

internal class BlockquoteParser : Fm.d_2<Dm.f_2.a_2> {
    /**
     * Always false, so a blockquote is produced only through b().
     */
    override fun a(pos: Dm.d_2.a_2, constraints: Em.b_2): Boolean = false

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
    override fun b(pos: Dm.d_2.a_2,
                   productionHolder: Dm.h_2,
                   stateInfo: Dm.f_2.a_2): List<Fm.b_2> {
        val rawConstraints = stateInfo.a()
        val constraints = stateInfo.c()

        // Indentation must equal the value Em.c_2.f gives for the raw constraints on this line.
        if (pos.i() != Em.c_2.f(rawConstraints, pos.c()))
            return emptyList() // indent does not match the constraints
        // 如果 constraints 和 rawConstraints 一致但環收到解析要求 則代表不是 > 標記的狀態 沒有產生義務
        if (constraints == rawConstraints)
            return emptyList()

        // Only a '>' as the first character of constraints.b() starts a quote.
        val char = constraints.b().firstOrNull() ?: return emptyList()
        return if (char != '>') emptyList() else {
            listOf(Gm.b_2(constraints, productionHolder.e()))
        }
    }
}
