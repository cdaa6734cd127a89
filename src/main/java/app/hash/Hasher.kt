package app.hash

/**
 * The hash [Sampler] buckets its seeds by: 32-bit xxHash of the UTF-8 bytes, seed 0.
 */
object Hasher {

    fun hash(value: String): Int = XxHash32.hash(value, 0)
}
