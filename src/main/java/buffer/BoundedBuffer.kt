package buffer

/**
 * A [Buffer] that keeps at most [capacity] items; when more are added, the oldest ones are
 * dropped first.
 */
class BoundedBuffer<T>(private val capacity: Int) : Buffer<T> {

    private val items = ArrayDeque<T>()

    @Synchronized
    override fun items(): List<T> {
        return items.toList()
    }

    @Synchronized
    override fun addAll(items: Collection<T>) {
        this.items.addAll(items)
        while (this.items.size > capacity) {
            this.items.removeFirst()
        }
    }

    @Synchronized
    override fun clear() {
        items.clear()
    }

    @Synchronized
    override fun toString(): String {
        return "BoundedBuffer(size=${items.size}, capacity=$capacity)"
    }
}
