package com.welsavo.widget

import android.view.LayoutInflater
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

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
}
