/*
 * Implements Preferences on a private SharedPreferences file. Every write goes through one shared
 * editor: put and putStringSet apply asynchronously, while remove commits synchronously. One
 * platform change listener, registered at construction, fans each non-null key out to the
 * registered PreferenceListeners.
 */
package app.settings.preference

import app.logging.Logger
import android.content.Context
import android.content.SharedPreferences

class SharedPreferencesStore(context: Context) : Preferences {

	private val tag = this::class.java.simpleName

	/**
	 * The application context keeps the store from holding an Activity.
	 */
	private val preferences = context.applicationContext.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)

	private val editor = preferences.edit()

	private val listeners = mutableListOf<PreferenceListener>()

	private fun createChangeListener() = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
		listeners.forEach { listener ->
			if (key != null) {
				// Catching per listener lets the remaining listeners still run when one throws.
				try {
					listener.onPreferenceChanged(this@SharedPreferencesStore, key)
				} catch(e: Exception) {
					Logger.d(tag, "")
				}
			}
		}
	}

	/**
	 * Kept in a field because SharedPreferences holds change listeners weakly; an unreferenced
	 * lambda could be collected and stop firing.
	 */
	private val changeListener by lazy { createChangeListener() }

	override fun put(key: String, value: Any) {
		// Int, Long, Float and Boolean keep their type; anything else is stored as text, so a
		// Double of 1.5 becomes "1.5" and must be read with getString.
		when(value) {
			is Int -> editor.putInt(key, value)
			is Long -> editor.putLong(key, value)
			is Float -> editor.putFloat(key, value)
			is Boolean -> editor.putBoolean(key, value)
			else -> editor.putString(key, value.toString())
		}
		editor.apply()
	}

	override fun putStringSet(key: String, value: Set<String>) {
		editor.putStringSet(key, value)
		editor.apply()
	}

	override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
		return preferences.getBoolean(key, defaultValue)
	}

	override fun getInt(key: String, defaultValue: Int): Int {
		return preferences.getInt(key, defaultValue)
	}

	override fun getLong(key: String, defaultValue: Long): Long {
		return preferences.getLong(key, defaultValue)
	}

	override fun getString(key: String, default: String): String {
		return preferences.getString(key, default)!!
	}

	override fun getStringSet(key: String, default: Set<String>): Set<String> {
		return preferences.getStringSet(key, default)!!
	}

	override fun remove(key: String) {
		editor.remove(key).commit()
	}

	override fun registerListener(listener: PreferenceListener) {
		listeners.add(listener)
	}

	override fun unregisterListener(listener: PreferenceListener) {
		listeners.remove(listener)
	}

	/**
	 * This init block is declared after the properties it uses, and initializers run in
	 * declaration order.
	 */
	init {
		preferences.registerOnSharedPreferenceChangeListener(changeListener)
	}

	companion object {

		private const val PREF_FILE = "LINETV_PREFS"
	}
}
