/*
 * Each call builds a new ViewHierarchyBuilder from the AdScene's logger, view cache and view
 * managers.
 */
package norlavo

internal class SnapshotFactory(
    private val snapshotSource: AdScene,
) : () -> ViewHierarchyBuilder {
    override fun invoke(): ViewHierarchyBuilder =
        ViewHierarchyBuilder(
            snapshotSource.logger,
            snapshotSource.viewCache,
            snapshotSource.webViewManager,
            snapshotSource.flutterViewManager,
        )
}
