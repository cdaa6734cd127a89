/*
 * Looks up a declared getRoot method on the class held by RootMethodHolder, yielding null when
 * that class is unavailable.
 */
package norlavo

object RootMethodLookup : () -> Any? {
    override fun invoke(): Any? {
        val receiverClass = RootMethodHolder.rootMethod.value
        return if (receiverClass != null) {
            receiverClass.getDeclaredMethodOrNull("getRoot")
        } else {
            null
        }
    }
}
