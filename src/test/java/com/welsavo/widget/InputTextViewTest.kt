package com.welsavo.widget

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class InputTextViewTest {

    /** A layout's inflater builds the widget through its (context, attributes) constructor and applies the attributes. */
    @Test
    fun aLayoutInflatesTheWidgetWithItsAttributes() {
        val context = RuntimeEnvironment.getApplication()
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.hint, "Your e-mail").build()

        val view = LayoutInflater.from(context).createView(context, "InputTextView", "com.welsavo.widget.", attrs)

        assertEquals("Your e-mail", (view as InputTextView).findViewById<EditText>(R.id.etInput).hint)
    }

    /** A stroke width in dp from the layout is drawn at its size in pixels, converted once. */
    @Test
    @Config(qualifiers = "xxhdpi")
    fun theLayoutsStrokeWidthIsDrawnAtItsSize() {
        val context = RuntimeEnvironment.getApplication()
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.stroke_width, "2dp").build()
        val view = LayoutInflater.from(context).createView(context, "InputTextView", "com.welsavo.widget.", attrs) as InputTextView
        val border = GradientDrawable()
        view.findViewById<EditText>(R.id.etInput).background = StateListDrawable().apply { addState(intArrayOf(), border) }

        view.error = "Wrong e-mail"

        assertEquals(6, shadowOf(border).strokeWidth)
    }
}
