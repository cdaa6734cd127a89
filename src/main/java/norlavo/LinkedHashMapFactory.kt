/*
 * Function object returning a fresh, empty insertion-ordered map on each call, typed as Any.
 */
package norlavo

object LinkedHashMapFactory : () -> Any {
    override fun invoke(): Any =
        linkedMapOf<Any, Any>()
}
