/*
 * A functional interface that yields a Float when called as supplier().
 */
package ui.compose

fun interface FloatSupplier {
    operator fun invoke(): Float
}
