package matcher

class DimensionTarget(private val with: Int, private val height: Int) : Matchable {
    /**
     * Joins the numbers with no separator: 1920 and 1080 give "19201080".
     */
    override fun matchKey(): String {
        return "$with$height"
    }
}
