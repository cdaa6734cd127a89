/*
 * Sizes ad views from the shorter screen edge. Each factory takes a fraction of that edge as the
 * height, then scales it by a fixed ratio to get the width, so the sizes stay the same in portrait
 * and landscape.
 */
package ads2

import util.DimensionUtil

class AdLayouts {

    data class AdLayoutParams(val width: Int, val height: Int)

    companion object AdLayoutFactory {

        fun phoneLayout(): AdLayoutParams {
            // Example: on a 1080x1920 screen, 0.45*1080 = 486 becomes the height, and 812*486/375
            // truncates to a width of 1052.
            val width = 0.45 * minOf(DimensionUtil.screenWidth(), DimensionUtil.screenHeight())
            return AdLayoutParams(
                width = (812 * width / 375).toInt(),
                height = width.toInt()
            )
        }

        fun tabletLayout(): AdLayoutParams {
            val width = 0.45 * minOf(DimensionUtil.screenWidth(), DimensionUtil.screenHeight())
            return AdLayoutParams(
                width = (1194 * width / 734).toInt(),
                height = width.toInt()
            )
        }

        fun bannerLayout(): AdLayoutParams {
            // Banner and strip use smaller fractions with wider ratios, so they come out shorter
            // and much wider than the phone and tablet sizes.
            val width = 0.3 * minOf(DimensionUtil.screenWidth(), DimensionUtil.screenHeight())
            return AdLayoutParams(
                width = (1194 * width / 260).toInt(),
                height = width.toInt()
            )
        }

        fun stripLayout(): AdLayoutParams {
            val width = 0.25 * minOf(DimensionUtil.screenWidth(), DimensionUtil.screenHeight())
            return AdLayoutParams(
                width = (1194 * width / 212).toInt(),
                height = width.toInt()
            )
        }
    }
}
