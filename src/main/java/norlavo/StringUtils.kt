/*
 * Gives a string's UTF-8 byte count, or -1 on any failure, and masks char arrays.
 */
package norlavo

import kotlin.text.Charsets

fun String.utf8ByteLength(): Long =
    try {
        this.toByteArray(Charsets.UTF_8).size.toLong()
    } catch (e: Throwable) {
        -1
    }

/**
 * Keeps the length but replaces every character with '*', so "abc" becomes "***".
 */
fun CharArray.maskChars(): CharArray = CharArray(size) { '*' }
