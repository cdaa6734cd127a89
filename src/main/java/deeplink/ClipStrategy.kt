/*
 * Sends a clip deep link to the drama-link destination, mapping the class name "behind" to
 * "behindTheScenes" and passing any other value, null included, unchanged; App.deleteLegacyFiles
 * runs first with the home route and UTM data.
 */
package deeplink

import app.navigation.Destination
import app.route.Route
import app.route.UtmMeta
import com.welsavo.app.brivetec.App

class ClipStrategy(
    private val dramaId: String?,
    private val className: String?,
    private val classSpecificId: String?,
    private val utmMeta: UtmMeta?,
    private val changeTab: (Destination) -> Unit
) : Strategy {
    override fun execute() {
        val resolvedClassName = if (className == "behind") "behindTheScenes" else className
        App.deleteLegacyFiles(Route.HomeRoute, utmMeta)
        changeTab(Destination.DramaLink(dramaId, resolvedClassName, classSpecificId))
    }
}
