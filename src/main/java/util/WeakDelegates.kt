/*
 * Supplies a property delegate that keeps its value only through a WeakReference and replaces that
 * reference on each assignment.
 */
package util

import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

private class WeakReferenceDelegate<T>(
  referent: T
) : ReadWriteProperty<Any, T> {
  private var reference = WeakReference(referent)

  /**
   * Once the referent is collected, get() returns null and the unchecked cast passes it through,
   * even for a non-null T.
   */
  @Suppress("UNCHECKED_CAST")
  override fun getValue(thisRef: Any, property: KProperty<*>): T = reference.get() as T

  override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
    reference = WeakReference(value)
  }

}

/*
 * A weak reference to [actual] will be maintained.
 */
fun <T> weakReference(actual: T): ReadWriteProperty<Any, T> =
  WeakReferenceDelegate(actual)
