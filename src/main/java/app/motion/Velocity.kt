/*
 * Represents a two-component velocity in one Long. Each accessor rebuilds a Float from its raw
 * bits, and each operation computes new components, then repacks them into a fresh Velocity, so
 * instances never change.
 */
package app.motion

// x is kept in the high 32 bits of packedValue, y in the low 32 bits.
@JvmInline
value class Velocity(private val packedValue: Long) {
    val x: Float
        get() = Float.fromBits((packedValue shr 32).toInt())

    val y: Float
        get() = Float.fromBits((packedValue and 0xFFFFFFFFL).toInt())

    /**
     * The mask keeps a negative y's sign extension from overwriting x in the high half.
     */
    fun copy(x: Float = this.x, y: Float = this.y): Velocity =
        Velocity((x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL))

    operator fun minus(other: Velocity): Velocity {
        val newX = x - other.x
        val newY = y - other.y
        return Velocity((newX.toRawBits().toLong() shl 32) or (newY.toRawBits().toLong() and 0xFFFFFFFFL))
    }

    operator fun plus(other: Velocity): Velocity {
        val newX = x + other.x
        val newY = y + other.y
        return Velocity((newX.toRawBits().toLong() shl 32) or (newY.toRawBits().toLong() and 0xFFFFFFFFL))
    }

    /**
     * Scales both components by the same factor, for example (2, -3) times 0.5 gives (1, -1.5).
     */
    operator fun times(operand: Float): Velocity {
        val newX = x * operand
        val newY = y * operand
        return Velocity((newX.toRawBits().toLong() shl 32) or (newY.toRawBits().toLong() and 0xFFFFFFFFL))
    }

    override fun toString(): String = "($x, $y) px/sec"

    companion object {
        /**
         * All bits clear decode to 0.0f for both x and y.
         */
        val Zero = Velocity(0L)
    }
}
