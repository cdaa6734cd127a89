package matcher

class DimensionTarget(private val with: Int, private val height: Int) : Matchable {
    /**
     * Joins the numbers with an "x" separator: 1920 and 1080 give "1920x1080".
     */
    override fun matchKey(): String {
        return "${with}x$height"
    }
}
