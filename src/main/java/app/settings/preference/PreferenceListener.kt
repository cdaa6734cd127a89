/*
 * Callback receiving the store and the key whose value changed.
 */
package app.settings.preference

fun interface PreferenceListener {

	fun onPreferenceChanged(preference: Preferences, key: String)
}
