/*
 * Builds the player overlay theme for a theme type. create switches on the enum and, for its only
 * value BTS, constructs a PlayerTheme with every argument passed through in the same order.
 */
package app.player.theme

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.eventbus2.EventBus
import app.player.controls.PlayerOverlayLayout
import app.player.state.PlayerStateParameter
import java.io.Serializable

class BtsThemeFactory {

    enum class ThemeType : Serializable {
        BTS
    }

    companion object {

        /**
         * btsPosition and orientation arrive as functions rather than values, so the theme can
         * read a current value each time it calls them.
         */
        internal fun create(
            themeType: ThemeType,
            container: ConstraintLayout,
            sponsorContainer: ViewGroup,
            eventBusFactory: EventBus,
            playerStateParameter: PlayerStateParameter,
            isVIP: Boolean,
            dramaId: String,
            categoryId: Int,
            btsPosition: () -> Int,
            orientation: () -> PlayerOverlayLayout.Orientation
        ): BaseTheme {

            // The when has no else branch, so adding a ThemeType constant will not compile until
            // it gets a case here.
            return when (themeType) {
                ThemeType.BTS ->
                    PlayerTheme(
                        container,
                        sponsorContainer,
                        eventBusFactory,
                        playerStateParameter,
                        isVIP,
                        dramaId,
                        categoryId,
                        btsPosition,
                        orientation
                    )
            }
        }
    }
}
