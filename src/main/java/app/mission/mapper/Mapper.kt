/*
 * Declares a single conversion from a source of type T to R.
 */
package app.mission.mapper

interface Mapper<T, R> {
    fun map(source: T): R
}
