/*
 * Stores each given target's key in a hash set, so duplicate keys collapse; a target matches when
 * its own key is in that set.
 */
package matcher

class TargetMatcher(matcherTargets: List<Matchable>) {

    private val matchKeys = HashSet<String>()

    init {
        for (matcherTarget in matcherTargets) {
            matchKeys.add(matcherTarget.matchKey())
        }
    }

    fun matches(matcherTarget: Matchable): Boolean = matchKeys.contains(matcherTarget.matchKey())
}
