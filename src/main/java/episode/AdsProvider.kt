package episode

import util.DimensionUtil

class AdsProvider {

    companion object {

        /**
         * The width of one of [count] items across the screen, less the list padding on both
         * sides and the spacing between the items.
         */
        fun calculateItemWidth(padding: Int, spacing: Int, count: Int): Int =
            (DimensionUtil.screenWidth() - padding * 2 - spacing * (count - 1)) / count
    }
}
