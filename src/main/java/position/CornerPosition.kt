/*
 * Names the two supported corners and maps a name string back to one of them.
 */
package position

sealed class CornerPosition(val positionName: String) {
    object TopLeft : CornerPosition("top-left")
    object TopRight : CornerPosition("top-right")

    companion object {
        fun fromName(position: String): CornerPosition {
            return when (position) {
                // Only an exact top-left match picks TopLeft; any other string, including unknown
                // text, yields TopRight.
                TopLeft.positionName -> TopLeft
                else ->  TopRight
            }
        }
    }
}
