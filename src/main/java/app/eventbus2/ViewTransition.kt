/*
 * Subclasses hide content in a container ViewGroup, animating by default.
 */
package app.eventbus2

import android.view.ViewGroup

abstract class ViewTransition<T>(val container: ViewGroup) {
    abstract fun hide(withAnimation: Boolean = true)
}
