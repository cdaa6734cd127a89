/*
 * Holds one shared zero-length stack trace array, allocated once for reuse.
 */
package ui.compose

internal val emptyStackTrace = emptyArray<StackTraceElement>()
