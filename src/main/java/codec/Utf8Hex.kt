/*
 * Counts how many UTF-16 chars the leading code points of UTF-8 bytes would occupy, and holds
 * small hex helpers. The scan walks the bytes once and branches on the lead byte into one- to
 * four-byte cases. Each multi-byte case checks continuation bytes and rejects overlong forms,
 * surrogates and values above 0x10ffff before counting. A failure before the requested count gives
 * -1, but a failure exactly at that count still returns the chars counted so far.
 */
package codec

import om.e_2
import om.h_2

/**
 * Returns the number of UTF-16 chars taken by the first [codePointCount] code points of the
 * UTF-8 bytes [s], or -1 if a control character other than a line break or an invalid
 * sequence comes before that.
 */
private fun utf8CodePointCount(s: ByteArray, codePointCount: Int): Int {
    // i indexes bytes, j counts accepted code points and charCount sums their UTF-16 lengths.
    var i = 0
    var j = 0
    var charCount = 0
    val length = s.size
    while (i < length) {
        val c = s[i].toInt()
        // A non-negative signed byte is ASCII; the inner loop then consumes a following run of
        // ASCII bytes directly.
        if (c >= 0) {
            // 0xxxxxxx
            if (j++ == codePointCount) {
                // The check comes before counting, so with bytes "ab" and codePointCount 1, 'a'
                // raises charCount to 1 and 'b' returns 1.
                return charCount
            }
            if (c < ' '.code && c != '\n'.code && c != '\r'.code ||
                c in 0x7f..0x9f ||
                c == 0xfffd) {
                return -1
            }
            charCount += if (c < 0x10000) 1 else 2
            i++
            while (i < length) {
                val d = s[i].toInt()
                if (d < 0) break
                i++
                if (j++ == codePointCount) {
                    return charCount
                }
                if (d < ' '.code && d != '\n'.code && d != '\r'.code ||
                    d in 0x7f..0x9f ||
                    d == 0xfffd) {
                    return -1
                }
                charCount += if (d < 0x10000) 1 else 2
            }
        } else if (c shr 5 == -2) { // 110xxxxx
            if (i + 1 >= length) {
                // A sequence cut off by the array's end is accepted only when the requested count
                // was already reached.
                return if (j == codePointCount) charCount else -1
            }
            val d = s[i + 1].toInt()
            if (d and 0xc0 != 0x80) {
                return if (j == codePointCount) charCount else -1
            }
            // Bytes sign-extend and the constant cancels the marker bits: for C3 A9, c shl 6 is
            // 0xfffff0c0, d is 0xffffffa9, and the xor yields 0xe9.
            val codePoint = d xor 0x0000_0f80 xor (c shl 6)
            if (codePoint < 0x80) {
                return if (j == codePointCount) charCount else -1
            }
            if (j++ == codePointCount) {
                return charCount
            }
            when {
                codePoint < ' '.code && codePoint != '\n'.code && codePoint != '\r'.code ||
                    codePoint in 0x7f..0x9f || codePoint == 0xfffd -> {
                    return -1
                }
                else -> charCount += if (codePoint < 0x10000) 1 else 2
            }
            i += 2
        } else if (c shr 4 == -2) { // 1110xxxx
            if (i + 2 >= length) {
                return if (j == codePointCount) charCount else -1
            }
            val d = s[i + 1].toInt()
            if (d and 0xc0 != 0x80) {
                return if (j == codePointCount) charCount else -1
            }
            val e = s[i + 2].toInt()
            if (e and 0xc0 != 0x80) {
                return if (j == codePointCount) charCount else -1
            }
            val codePoint = e xor 0xfffe_1f80.toInt() xor (d shl 6) xor (c shl 12)
            // Values below 0x800 fit in two bytes, so this three-byte form is overlong.
            if (codePoint < 0x800) {
                return if (j == codePointCount) charCount else -1
            }
            if (codePoint in 0xd800..0xdfff) {
                return if (j == codePointCount) charCount else -1 // Surrogate code point.
            }
            if (j++ == codePointCount) {
                return charCount
            }
            when {
                codePoint < ' '.code && codePoint != '\n'.code && codePoint != '\r'.code ||
                    codePoint in 0x7f..0x9f || codePoint == 0xfffd -> {
                    return -1
                }
                else -> charCount += if (codePoint < 0x10000) 1 else 2
            }
            i += 3
        } else if (c shr 3 == -2) { // 11110xxx
            if (i + 3 >= length) {
                return if (j == codePointCount) charCount else -1
            }
            val d = s[i + 1].toInt()
            if (d and 0xc0 != 0x80) {
                return if (j == codePointCount) charCount else -1
            }
            val e = s[i + 2].toInt()
            if (e and 0xc0 != 0x80) {
                return if (j == codePointCount) charCount else -1
            }
            val f = s[i + 3].toInt()
            if (f and 0xc0 != 0x80) {
                return if (j == codePointCount) charCount else -1
            }
            val codePoint = f xor 0x381f_80 xor (e shl 6) xor (d shl 12) xor (c shl 18)
            if (codePoint > 0x10ffff) {
                return if (j == codePointCount) charCount else -1 // Not a Unicode code point.
            }
            if (codePoint in 0xd800..0xdfff) {
                return if (j == codePointCount) charCount else -1 // Surrogate code point.
            }
            // Four-byte forms must encode at least 0x10000; such code points add 2 chars, so
            // U+1F600 counts as a surrogate pair.
            if (codePoint < 0x10000) {
                return if (j == codePointCount) charCount else -1
            }
            if (j++ == codePointCount) {
                return charCount
            }
            when {
                codePoint < ' '.code && codePoint != '\n'.code && codePoint != '\r'.code ||
                    codePoint in 0x7f..0x9f || codePoint == 0xfffd -> {
                    return -1
                }
                else -> charCount += if (codePoint < 0x10000) 1 else 2
            }
            i += 4
        } else {
            // A continuation byte in lead position, or a byte of 0xf8 or above, ends the scan.
            return if (j == codePointCount) charCount else -1
        }
    }
    // Running out of bytes before codePointCount returns the full char count rather than -1.
    return charCount
}

fun h_2.copyTo(buffer: e_2, offset: Int, byteCount: Int) {
    buffer.x(h(), offset, byteCount)
}

/**
 * Lowercase digits indexed by nibble value 0 to 15.
 */
val HEX_DIGITS = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

/**
 * Both cases are accepted, so 'B' and 'b' give 11; any other char throws IllegalArgumentException.
 */
private fun parseHexDigit(c: Char): Int = when (c) {
    in '0'..'9' -> c - '0'
    in 'a'..'f' -> c - 'a' + 10
    in 'A'..'F' -> c - 'A' + 10
    else -> throw IllegalArgumentException("Unexpected hex digit: $c")
}
