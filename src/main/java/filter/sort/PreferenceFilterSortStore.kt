/*
 * Keeps the sort value in preferences under one fixed key.
 */
package filter.sort

import app.settings.preference.Preferences

class PreferenceFilterSortStore(private val preference: Preferences) : FilterSortStore {

    /**
     * The empty default plus takeIf turn both a missing entry and a stored empty string into null.
     */
    override fun getSortValue(): String? = preference.getString(KEY_SORT_VALUE, "").run {
        takeIf { it.isNotEmpty() }
    }

    override fun setSortValue(sortValue: String) {
        preference.put(KEY_SORT_VALUE, sortValue)
    }

    companion object {

        private const val KEY_SORT_VALUE = "filter_sort_preference"
    }
}
