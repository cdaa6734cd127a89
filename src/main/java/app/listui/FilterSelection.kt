/*
 * Holds sort type, order type and genre; open so channel-specific filters can extend it.
 */
package app.listui

open class FilterSelection(
    val sortType: String,
    val orderType: String,
    val genre: String
)
