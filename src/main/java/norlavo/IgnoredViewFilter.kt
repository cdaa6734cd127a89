/*
 * Returns true unless the view's exact runtime class name is in the ignored list.
 */
package norlavo

import android.view.View

internal object IgnoredViewFilter : (View) -> Boolean {
    override fun invoke(child: View): Boolean = IgnoredViewClasses.classNames.contains(child.javaClass.name).not()
}
