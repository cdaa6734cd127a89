/*
 * Maps each ViewNode through a_2.a, one level deeper than depth.
 */
package norlavo

import com.amplitude.android.sessionreplay.a_2

internal class ChildNodeMapper(private val depth: Int) : (ViewNode) -> Any? {
    override fun invoke(p1: ViewNode): Any? = a_2.a(p1, depth + 1)
}
