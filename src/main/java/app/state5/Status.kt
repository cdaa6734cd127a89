/*
 * Three-way status as singleton objects: Hidden, Busy or Ready.
 */
package app.state5

sealed class Status {
    object Hidden : Status()
    object Busy : Status()
    object Ready : Status()
}
