/*
 * Sealed set of navigation targets; it is Serializable, so instances can be put into an Intent or
 * Bundle as extras.
 */
package app.navigation

import java.io.Serializable

sealed class Destination : Serializable {

    /**
     * All three identifiers are optional and default to null.
     */
    class DramaLink(val dramaId: String? = null, val className: String? = null, val classSpecificId: String? = null) :
        Destination()
    class ChannelDestination(val channelId: Int? = null) : Destination()
    class InformationDestination(val informationTab: TabPosition) : Destination()
    object DefaultDestination : Destination()
    object NoneDestination : Destination()
}
