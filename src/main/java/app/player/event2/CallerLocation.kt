/*
 * Builds a caller tag for log lines from the current thread's stack trace. The chosen frame shifts
 * with call depth, and a trace that is too short prints the exception and yields an empty string.
 */
package app.player.event2

// Describes the stack frame six levels up as " Class method (File:line)".
fun describeCaller(): String {
    var element: StackTraceElement? = null

    try {
        val index = 6
        element = Thread.currentThread().stackTrace[index]
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return if (element != null) {
        val name = element.className
        // Keeps the text after the last dot, so "a.b.Foo" becomes "Foo"; with no dot, lastIndexOf
        // gives -1 and the whole name stays.
        val className = name.substring(name.lastIndexOf(".") + 1)
        val methodName = element.methodName
        val line = element.lineNumber
        val fileName = element.fileName
        String.format(" %s %s (%s:%s)", className, methodName, fileName, line)
    } else {
        ""
    }
}
