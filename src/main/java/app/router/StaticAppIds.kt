package app.router

import app.platform.Identity

/**
 * The app's ids as the request params send them: its package name, and its short name.
 */
class StaticAppIds : Identity {
    override val id: String = "com.welsavo.app.brivetec"
    override val label: String = "brivetec"
}
