package buffer

/**
 * Holds items until they are taken out again.
 */
interface Buffer<T> {

    fun items(): List<T>

    fun addAll(items: Collection<T>)

    fun clear()
}
