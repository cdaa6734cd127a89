/*
 * Computes the 32-bit xxHash of a string's UTF-8 bytes with a caller-supplied seed. hash runs the
 * standard stages in order. Input of 16 bytes or more goes through four striped accumulators over
 * 16-byte blocks, and shorter input starts from the seed instead. Then come the byte length,
 * leftover 4-byte words, leftover single bytes and a final avalanche. round and readLeInt are the
 * helpers for the block stage. All arithmetic is Int and wraps on overflow, which the algorithm
 * relies on.
 */
package app.hash

internal object XxHash32 {
    private const val PRIME32_1 = -1640531535 // 2654435761L.toInt()
    private const val PRIME32_2 = -2048144777 // 2246822519L.toInt()
    private const val PRIME32_3 = -1028477379 // 3266489917L.toInt()
    private const val PRIME32_4 = 668265263
    private const val PRIME32_5 = 374761393

    fun hash(value: String, seed: Int): Int {
        val bytes = value.toByteArray(Charsets.UTF_8)
        val length = bytes.size
        var index = 0
        var hash: Int

        // Inputs under 16 bytes skip the block stage; a 20-byte input runs one block and leaves 4
        // bytes for the word loop.
        if (length >= 16) {
            var v1 = seed + PRIME32_1 + PRIME32_2
            var v2 = seed + PRIME32_2
            var v3 = seed + 0
            var v4 = seed - PRIME32_1

            val limit = length - 16
            while (index <= limit) {
                // 每 16 bytes 透過 round() 累計四個子累加器。
                v1 = round(v1, bytes.readLeInt(index))
                v2 = round(v2, bytes.readLeInt(index + 4))
                v3 = round(v3, bytes.readLeInt(index + 8))
                v4 = round(v4, bytes.readLeInt(index + 12))
                index += 16
            }

            hash = v1.rotateLeft(1) +
                v2.rotateLeft(7) +
                v3.rotateLeft(12) +
                v4.rotateLeft(18)
        } else {
            hash = seed + PRIME32_5
        }

        // The full byte length is mixed in, not the remainder.
        hash += length

        while (index <= length - 4) {
            // 剩餘的 4-byte words 會乘以 PRIME32_3 後混合，提升分散度。
            val wordValue = bytes.readLeInt(index)
            hash += wordValue * PRIME32_3
            hash = hash.rotateLeft(17) * PRIME32_4
            index += 4
        }

        while (index < length) {
            // 遇到剩餘的單一 byte 時，與 PRIME32_5 相乘後經旋轉混合。
            hash += bytes[index].toUByte().toInt() * PRIME32_5
            hash = hash.rotateLeft(11) * PRIME32_1
            index++
        }

        // 做最後重新分散
        hash = hash xor (hash ushr 15)
        hash *= PRIME32_2
        hash = hash xor (hash ushr 13)
        hash *= PRIME32_3
        hash = hash xor (hash ushr 16)

        return hash
    }

    private fun round(accumulator: Int, input: Int): Int {
        val acc1 = accumulator + (input * PRIME32_2)
        val acc2 = acc1.rotateLeft(13)
        return acc2 * PRIME32_1
    }

    /**
     * Reads four bytes little-endian, masking each to 0..255 so sign extension cannot set high
     * bits.
     */
    private fun ByteArray.readLeInt(offset: Int): Int {
        val b0 = this[offset].toInt() and 0xff
        val b1 = this[offset + 1].toInt() and 0xff
        val b2 = this[offset + 2].toInt() and 0xff
        val b3 = this[offset + 3].toInt() and 0xff
        return b0 or (b1 shl 8) or (b2 shl 16) or (b3 shl 24)
    }
}
