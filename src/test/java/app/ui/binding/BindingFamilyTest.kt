package app.ui.binding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.lang.reflect.InvocationTargetException

@RunWith(RobolectricTestRunner::class)
class BindingFamilyTest {

    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(),
        com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar
    )

    /** Every binding class in the build inflates its own layout and binds all the views it requires. */
    @Test
    fun everyBindingInflatesItsOwnLayout() {
        val dir = File("target/classes/app/ui/binding")
        val classes = dir.listFiles()!!.map { it.name }
            .filter { it.endsWith("Binding.class") || Regex("Binding\\d+\\.class").containsMatchIn(it) }
            .map { Class.forName("app.ui.binding." + it.removeSuffix(".class")) }
        val inflater = LayoutInflater.from(context)
        val failures = mutableListOf<String>()
        var inflated = 0
        for (cls in classes) {
            val inflate = cls.methods.firstOrNull {
                it.name == "inflate" && it.parameterTypes.contentEquals(
                    arrayOf(LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                )
            } ?: continue
            // Its layout hosts ShortFragment by class name, which only a fragment host inflates
            // (ClipsTabTest inflates it in the lobby).
            if (cls == FragmentFrameBinding::class.java) continue
            try {
                val binding = inflate.invoke(null, inflater, FrameLayout(context), false) as ViewBinding
                assertTrue(binding.root.parent == null)
                inflated++
            } catch (e: InvocationTargetException) {
                failures += "${cls.simpleName}: ${e.targetException}"
            }
        }
        if (failures.isNotEmpty()) fail(failures.joinToString("\n"))
        assertTrue("bindings inflated: $inflated", inflated > 100)
    }

    /** Attached through inflate, the root goes into the parent. */
    @Test
    fun inflateAttachesToParent() {
        val parent = FrameLayout(context)
        val binding = ActionBinding.inflate(LayoutInflater.from(context), parent, true)
        assertEquals(parent, binding.root.parent)
        assertEquals(binding.root, binding.container)
    }

    /** bind names the first required view that the given view lacks. */
    @Test
    fun bindReportsTheMissingView() {
        try {
            ActionBinding.bind(FrameLayout(context))
            fail("bind accepted a view without children")
        } catch (e: NullPointerException) {
            assertEquals("Missing required view with ID: com.welsavo.app.brivetec:id/text", e.message)
        }
    }
}
