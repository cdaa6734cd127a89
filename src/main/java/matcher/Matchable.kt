/*
 * A serializable type that exposes one string key; targets match when their keys are equal.
 */
package matcher

import java.io.Serializable

interface Matchable : Serializable {
    fun matchKey(): String
}
