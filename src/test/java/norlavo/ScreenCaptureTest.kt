package norlavo

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.InputType
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.amplitude.android.sessionreplay.config.MaskLevel
import com.amplitude.android.sessionreplay.config.PrivacyConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreenCaptureTest {
    private val context = RuntimeEnvironment.getApplication()
    private val logger = Logger()

    @Test
    fun screenWithTextImageAndMaskedFieldIsRecordedAsElementsWithImages() {
        val text = TextView(context).apply { setText("Hello"); setTextColor(Color.BLACK) }
        val image = ImageView(context).apply { setImageDrawable(android.graphics.drawable.ColorDrawable(Color.RED)) }
        val field = EditText(context).apply { setText("secret"); tag = "amp-mask" }
        val screen = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            listOf(text, image, field).forEach { addView(it, ViewGroup.LayoutParams(200, 60)) }
        }
        screen.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(180, View.MeasureSpec.EXACTLY))
        screen.layout(0, 0, 200, 180)

        val pool = BitmapPool(PrivacyConfig(MaskLevel.Liberal), logger)
        val root = ViewNode(nodeId = 1, viewClassName = screen.javaClass.name, x = 0, y = 0, width = 200, height = 180)
        listOf(text, image, field).forEachIndexed { index, view ->
            val key = if (view.hasTag("amp-mask")) "amp-mask" else null
            val node = ViewNode(
                nodeId = index + 2, viewClassName = view.javaClass.name, x = view.left, y = view.top,
                width = view.width, height = view.height, key = key,
            )
            node.transientProps.bitmapRendering = pool.checkMask(view, node.nodeId, key)
            node.resolveTextContent(pool, logger)
            root.addChild(node)
        }

        val images = ArrayList<CachedImage>()
        val element = MobileNodeStyler.buildElement(root, images, true)
        val json = com.google.gson.Gson().toJson(element)

        assertEquals(3, images.size)
        assertTrue(json.contains("\"data-view-class\":\"android.widget.TextView\""))
        assertTrue(json.contains("top:120px"))
        val (textPixels, fieldPixels) = listOf(images[0], images[2]).map { decode(it.image.data) }
        assertTrue("the text is drawn", textPixels.toSet().size > 10)
        assertTrue("the masked field is a plain grey block", fieldPixels.all { nearGrey(it) })
        assertEquals(".${images[2].id} { background-image: url(data:image/webp;base64,${images[2].image.data});",
            MobileNodeStyler.buildImageStyle(images[2].image, images[2].id).substringBefore(" display"))
    }

    // Lossy WebP may move a plain colour by a step or two.
    private fun nearGrey(pixel: Int) =
        listOf(Color.red(pixel), Color.green(pixel), Color.blue(pixel)).all { kotlin.math.abs(it - Color.red(Color.GRAY)) <= 2 }

    private fun decode(data: String): IntArray {
        val bytes = Base64.decode(data, Base64.NO_WRAP)
        val bitmap: Bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        return IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
    }

    @Test
    fun maskLevelsAndTagsDecideWhichViewsAreMasked() {
        val plainField = EditText(context)
        val password = EditText(context).apply { inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD }
        val text = TextView(context)
        val image = ImageView(context)
        fun masked(level: MaskLevel, view: View, key: String? = null, id: Int = 1) =
            (BitmapPool(PrivacyConfig(level), logger).checkMask(view, id, key)).masked

        assertFalse(masked(MaskLevel.Liberal, plainField))
        assertTrue(masked(MaskLevel.Conservative, password))
        assertTrue(masked(MaskLevel.Medium, plainField))
        assertFalse(masked(MaskLevel.Medium, text))
        assertTrue(masked(MaskLevel.Conservative, text))
        assertFalse(masked(MaskLevel.Liberal, image))
        assertFalse(masked(MaskLevel.Liberal, plainField, key = "amp-unmask"))
        assertTrue(masked(MaskLevel.Conservative, image, key = "amp-mask"))
    }

    @Test
    fun cachedCaptureIsKeptUntilTheViewChangesOrAFailureIsOld() {
        val text = TextView(context).apply { setText("Hi") }
        text.measure(View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY))
        text.layout(0, 0, 50, 20)
        val pool = BitmapPool(PrivacyConfig(MaskLevel.Conservative), logger)

        val first = pool.checkMask(text, 7, null)
        assertNotNull(first.render(pool, logger))
        assertEquals(MaskState.Captured, first.state)
        assertTrue("an unchanged view keeps its capture", first === pool.checkMask(text, 7, null))

        first.state = MaskState.Failed
        assertTrue("a recent failure is not retried", first === pool.checkMask(text, 7, null))
        first.timestamp -= 2000
        assertFalse("a failure older than a second is retried", first === pool.checkMask(text, 7, null))
    }
}
