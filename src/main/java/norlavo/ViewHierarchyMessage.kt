/*
 * Builds log text that puts a header line before the given hierarchy dump.
 */
package norlavo

internal class ViewHierarchyMessage(val hierarchy: String) : () -> Any? {

    override fun invoke(): Any? {
        return "RRMobileViewNode Hierarchy:\n$hierarchy"
    }
}
