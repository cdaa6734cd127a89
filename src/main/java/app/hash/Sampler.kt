package app.hash

object Sampler {

    private const val MOD = 1_000_000L

    /**
     * Returns a deterministic decision based on the given [seed].
     * The bucket is computed as `((hash(seed) & 0xffffffff) * 31) % 1_000_000`
     * and compared, as a fraction of 1_000_000, against [sampleRate].
     */
    fun isSampled(seed: String, sampleRate: Double): Boolean {
        // Masking to 32 bits turns a negative Int hash into 0..4294967295, so the bucket is never
        // negative.
        val hash = Hasher.hash(seed).toLong() and 0xffff_ffffL
        // Bucket is 0..999999; for example 4294967295 * 31 = 133143986145, giving bucket 986145
        // (0.986145).
        val bucket = (hash * 31L).mod(MOD)
        // A rate of 0 or less is never sampled; 1 or more is always sampled, since bucket / MOD
        // stays below 1.
        return (bucket.toDouble() / MOD.toDouble()) < sampleRate
    }
}
