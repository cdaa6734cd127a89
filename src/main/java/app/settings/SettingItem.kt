/*
 * Models the rows of a settings list as a closed set of titles, primary items and secondary items;
 * the last two carry mutable selection state.
 */
package app.settings

sealed class SettingItem {
    data class Title(
        val title: String
    ) : SettingItem()

    data class SecondaryItem(
        val name: String,
        var enabled: Boolean = true,
        val labelVisible: Boolean,
        var selected: Boolean = false
    ) : SettingItem()

    data class PrimaryItem(
        val name: String,
        val labelVisible: Boolean,
        var selected: Boolean,
    ) : SettingItem()
}
