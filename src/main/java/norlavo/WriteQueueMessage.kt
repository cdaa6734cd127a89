/*
 * Holds a write-queue entry pairing an event type with optional data, compared by both fields.
 */
package norlavo

internal class WriteQueueMessage(
    val type: EventType,
    val data: EventData?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WriteQueueMessage) return false

        if (type != other.type) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // Null data hashes as 0, so equal messages with null data get the same hash.
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "WriteQueueMessage(type=$type, data=$data)"
    }

}
