/*
 * Holds at most one theme, initializing each one when it is set, and drops the reference as soon
 * as disposal is requested.
 */
package app.player.theme

internal class ThemeController(
    private var theme: BaseTheme? = null
) {
    fun getTheme(): BaseTheme? = theme

    init {
        this.theme?.initialize()
    }

    fun setTheme(changeTheme: BaseTheme) {
        this.theme = changeTheme
        this.theme?.initialize()
    }

    fun dispose(done: (ThemeController) -> Unit) {
        this.theme?.dispose { done.invoke(this) }
        this.theme = null
    }
}
