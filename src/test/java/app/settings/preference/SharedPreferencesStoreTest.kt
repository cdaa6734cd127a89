package app.settings.preference

import android.os.Looper
import filter.sort.PreferenceFilterSortStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SharedPreferencesStoreTest {

    private val store = SharedPreferencesStore(RuntimeEnvironment.getApplication())

    @Test
    fun valuesAreStoredByTypeAndReadBack() {
        store.put("count", 3)
        store.put("since", 1_700_000_000_000L)
        store.put("enabled", true)
        store.put("ratio", 1.5)
        store.putStringSet("ids", setOf("a", "b"))

        assertEquals(3, store.getInt("count", 0))
        assertEquals(1_700_000_000_000L, store.getLong("since", 0))
        assertEquals(true, store.getBoolean("enabled", false))
        // Types other than Int, Long, Float and Boolean are kept as text.
        assertEquals("1.5", store.getString("ratio", ""))
        assertEquals(setOf("a", "b"), store.getStringSet("ids", emptySet()))

        store.remove("count")
        assertEquals(-1, store.getInt("count", -1))
    }

    @Test
    fun listenersHearChangesEvenWhenOneOfThemFails() {
        val heard = mutableListOf<String>()
        store.registerListener { _, _ -> throw IllegalStateException("listener fails") }
        val listener = PreferenceListener { _, key -> heard.add(key) }
        store.registerListener(listener)

        store.put("theme", "dark")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("theme"), heard)

        store.unregisterListener(listener)
        store.put("theme", "light")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("theme"), heard)
    }

    @Test
    fun filterSortValueIsKeptInThePreferences() {
        val sortStore = PreferenceFilterSortStore(store)
        assertNull(sortStore.getSortValue())
        sortStore.setSortValue("hot")
        assertEquals("hot", PreferenceFilterSortStore(store).getSortValue())
        sortStore.setSortValue("")
        assertNull(sortStore.getSortValue())
    }
}
