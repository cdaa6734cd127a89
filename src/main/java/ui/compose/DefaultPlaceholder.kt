/*
 * Declares a memberless singleton object visible only within this module.
 */
package ui.compose

internal object DefaultPlaceholder
