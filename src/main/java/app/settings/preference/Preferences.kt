/*
 * Abstracts a key-value settings store with typed writes, typed reads that return the caller's
 * default when a key is absent, removal, and change listeners.
 */
package app.settings.preference

interface Preferences {

	fun put(key: String, value: Any)
	fun putStringSet(key: String, value: Set<String>)

	fun getBoolean(key: String, defaultValue: Boolean): Boolean
	fun getInt(key: String, defaultValue: Int): Int
	fun getLong(key: String, defaultValue: Long): Long
	fun getString(key: String, default: String): String
	fun getStringSet(key: String, default: Set<String>): Set<String>

	fun remove(key: String)

	fun registerListener(listener: PreferenceListener)
	fun unregisterListener(listener: PreferenceListener)
}
