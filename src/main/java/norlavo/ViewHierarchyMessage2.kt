/*
 * Builds a log message that puts a header before the hierarchy dump.
 */
package norlavo

class ViewHierarchyMessage2(val hierarchy: String) : () -> String {
    override fun invoke() = "View Hierarchy:\n$hierarchy"
}
