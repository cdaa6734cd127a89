package app.markdown.parser

internal class ListItemParser : Fm.d_2<Dm.f_2.a_2> {
    override fun a(pos: Dm.d_2.a_2, constraints: Em.b_2): Boolean {
        return false
    }

    override fun b(pos: Dm.d_2.a_2, productionHolder: Dm.h_2, stateInfo: Dm.f_2.a_2): List<Fm.b_2> {
        return when {
            // An item needs at least as much indentation as the current constraints require.
            Em.c_2.f(stateInfo.c(), pos.c()) > pos.i() -> emptyList() // not enough indent
            else -> {
                val parentIndex = pos.a()
                // An item is produced only when a parent position exists and Fm.a_2.d accepts it
                // with the raw constraints.
                if (parentIndex != null) {
                    val ancestorPos = pos.m(parentIndex) ?: return emptyList()

                    if (Fm.a_2.d(ancestorPos, stateInfo.a()))
                        listOf(Gm.c_2(stateInfo.a(), productionHolder, pos)) else emptyList()

                } else emptyList()
            }
        }
    }

}
