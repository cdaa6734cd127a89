package app.analytics

import app.version.BaseVersionInfo

class CancelButtonClickedEvent: BaseVersionInfo {

    /**
     * this() below binds here, since a candidate that uses no default arguments wins overload
     * resolution.
     */
    private constructor()

    constructor(
        buttonText: String? = null, //text on the button user clicked
        cancelledReason: String? = null, //cancel reason
        pageType: String? = null, //slug of the page from where the action occurred
        title: String? = null, //title or header text of the surface
    ) : this() {
        eventName = "Cancel Button Clicked"
        // A null argument leaves its key out, so calling with no arguments records the name with
        // an empty map.
        eventProperties = listOfNotNull(
                buttonText?.let{ "button_text" to it },
                cancelledReason?.let{ "cancelled_reason" to it },
                pageType?.let{ "page_type" to it },
                title?.let{ "title" to it }
        ).toMap()
    }
}
