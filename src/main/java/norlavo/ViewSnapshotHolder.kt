/*
 * Pairs an Android View with its optional node data as a ViewSnapshot.
 */
package norlavo

import android.view.View

internal class ViewSnapshotHolder(
    val view: View,
    override val nodeData: ViewNode?,
) : ViewSnapshot
