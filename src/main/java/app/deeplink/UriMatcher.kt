/*
 * Contract for matchers: match takes a factor of type T, returns R.
 */
package app.deeplink

interface UriMatcher<T, R> {
    fun match(factor: T): R
}
