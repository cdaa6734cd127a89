/*
 * Fetches getZSortedChildren from the ViewGroup class that ClassLookup provides, or gives null
 * when that lookup returns null.
 */
package norlavo

import java.lang.reflect.Method

internal object ZSortedChildrenMethod : () -> Method? {
    override fun invoke(): Method? {
        val clazz = ClassLookup.getViewGroupClass()
        return if (clazz != null) clazz.getDeclaredMethodOrNull("getZSortedChildren") else null
    }
}
