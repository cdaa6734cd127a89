/*
 * Reads and writes one sort value; the getter may return null.
 */
package filter.sort

interface FilterSortStore {

    fun getSortValue(): String?

    fun setSortValue(sortValue: String)
}
