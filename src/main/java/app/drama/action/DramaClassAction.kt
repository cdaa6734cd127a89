/*
 * Logs the home route and then switches to a drama link destination built from the drama id, class
 * name and class-specific id, all of which may be null.
 */
package app.drama.action

import app.navigation.Destination
import app.route.Route
import app.route.UtmMeta
import com.welsavo.app.brivetec.App

class DramaClassAction(
    private val dramaId: String?,
    private val className: String?,
    private val classSpecificId: String?,
    private val utmMeta: UtmMeta?,
    private val changeTab: (Destination) -> Unit
) : Action {
    override fun run() {
        // Only "behind" is renamed, to "behindTheScenes"; any other value, null included, is
        // passed on unchanged.
        val name = if (className == "behind") "behindTheScenes" else className
        App.trackRoute(Route.HomeRoute,utmMeta)
        changeTab(Destination.DramaLink(
            dramaId,
            name,
            classSpecificId
        ))
    }
}
