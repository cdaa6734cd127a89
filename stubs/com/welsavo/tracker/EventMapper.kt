// Stand-in for the maker's tracker library (com.welsavo.tracker), which no registry serves.
package com.welsavo.tracker

/**
 * Turns an event of type [T] into the form [R] an uploader sends.
 */
interface EventMapper<T, R> {
    fun transform(event: T): R
}
