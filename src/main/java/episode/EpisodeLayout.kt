package episode

import util.DimensionUtil

/**
 * Sizes shared by the home page's landscape cards.
 */
object EpisodeLayout {

    object Sizing {
        /**
         * The width of a card's thumbnail: [columns] thirds of the screen width left after the outer
         * and inner paddings on both sides, plus one outer padding, as the watch record cards size
         * theirs.
         */
        fun measure(innerPadding: Int, outerPadding: Int, columns: Int): Int {
            val third = (DimensionUtil.screenWidth() - outerPadding * 2 - innerPadding * 2) / 3
            return (outerPadding + third * columns).toInt()
        }
    }
}
