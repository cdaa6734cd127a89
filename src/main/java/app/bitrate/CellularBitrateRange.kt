/*
 * Maps a CellularState to a fixed bitrate, keeping BitrateRange's default 380 to 1500 bounds.
 */
package app.bitrate

import app.utils.CellularState

class CellularBitrateRange : BitrateRange() {

    /**
     * 依行動網路狀態取得對應的位元率
     */
    fun bitrateForCellularState(cellularState: CellularState): Int {
        if (cellularState is CellularState.Disconnected) {
            return 380
        }

        if (cellularState is CellularState.Edge) {
            return 700
        }

        if (cellularState is CellularState.Unidentified) {
            return 380
        }

        // HighSpeed gives 1500 and Edge gives 700; Disconnected, Unidentified and every other
        // state fall back to 380.
        return if (cellularState is CellularState.HighSpeed) {
            1500
        } else {
            380
        }
    }
}
