/*
 * Builds a log message naming the Flutter view id being cleared.
 */
package norlavo

class ClearFlutterDataMessage(val flutterData: FlutterReplayView) : () -> String {
    override fun invoke() = "[FlutterView] Clearing FlutterViewData with iFrameNodeId: ${flutterData.viewId}"
}
