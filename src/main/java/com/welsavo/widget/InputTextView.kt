/*
 * Wraps an inflated edit field, an error label and a clear button into one input widget whose
 * border colour follows focus and error state. Construction inflates the layout, reads styled
 * attributes, then recolours the strokes of the edit field's state-list background. A private
 * watcher toggles the clear button and forwards every text callback to textChangeListener. Setting
 * error shows or hides the label and swaps the default-state stroke colour.
 */
package com.welsavo.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import app.support.isNotBlankText
import kotlin.math.roundToInt

class InputTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var editText: AppCompatEditText
    private lateinit var errorTextView: AppCompatTextView
    private lateinit var cleanTextButton: AppCompatImageView

    /**
     * Without an attribute set, applyAttributes does nothing, so these defaults stay: a 1 px width
     * and colour 0 for all three strokes.
     */
    private var strokeWidth = 1f
    private var focusStrokeColor: Int = 0
    private var strokeColor: Int = 0
    private var errorStrokeColor: Int = 0

    var onCleanClickListener: OnClickListener? = null

    /**
     * Reads back as the label's text converted to a String, so an absent error comes back as an
     * empty string, never null. Only the default-state stroke (child 0) is recoloured; the focused
     * stroke keeps focusStrokeColor.
     */
    var error: String?
        get() = errorTextView.text.toString()
        set(value) {
            // set error content
            errorTextView.text = value
            errorTextView.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE

            getStrokeDrawable(0)?.run {
                // switch error border color
                val newColor = if (value.isNullOrEmpty()) strokeColor else this@InputTextView.errorStrokeColor
                this@InputTextView.applyStrokeColor(this, newColor)
            }

        }

    var textChangeListener: TextWatcher? = null

    /**
     * Setting text goes through the edit field, so the internal watcher runs and both the clear
     * button and textChangeListener see the change.
     */
    var text: Editable?
        get() = editText.text
        set(value) {
            editText.setText(value)
        }

    /**
     * Order matters: initViews assigns the lateinit views that applyAttributes and the error
     * setter use, and updateStrokes needs the colours applyAttributes has read.
     */
    init {
        initViews()
        applyAttributes(attrs)
        updateStrokes()
    }

    /**
     * Returns the state list's child at index from the background's constant state, or null if the
     * background is not a StateListDrawable or that child is not a GradientDrawable. Index 0 is
     * treated as the default state and 1 as the focused state.
     */
    private fun getStrokeDrawable(index: Int): GradientDrawable? =
        (editText.background as? StateListDrawable)?.run {
            (constantState as? DrawableContainer.DrawableContainerState)?.run {
                (children[index] as? GradientDrawable)
            }
        }

    private fun initViews() {
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Attaching to this view makes inflate return this view itself, so findViewById inside run
        // searches the freshly inflated children.
        LayoutInflater.from(context).inflate(R.layout.input_text_view, this, true).run {
            editText = findViewById<AppCompatEditText>(R.id.etInput).also { it ->
                it.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        textChangeListener?.afterTextChanged(s)
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        textChangeListener?.beforeTextChanged(s, start, count, after)
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // cleanTextButton is assigned further down in initViews; this callback
                        // only reads it once text changes, after initialisation has finished.
                        cleanTextButton.visibility = if (s.isNotBlankText()) View.VISIBLE else View.GONE
                        textChangeListener?.onTextChanged(s, start, before, count)
                    }
                })
            }
            errorTextView = findViewById(R.id.txtError)
            cleanTextButton = findViewById<AppCompatImageView>(R.id.btnCleanText).also { button ->
                button.setOnClickListener {
                    // Clearing with null fires the watcher above, which updates the button's
                    // visibility from the emptied text before the listener is told.
                    editText.setText(null)
                    onCleanClickListener?.onClick(button)
                }
            }
        }
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        attrs?.run {
            context.obtainStyledAttributes(this, R.styleable.InputTextView).apply {
                strokeWidth = getDimension(R.styleable.InputTextView_stroke_width, 1f)
                focusStrokeColor = getColor(R.styleable.InputTextView_focus_stroke_color, Color.WHITE)
                strokeColor = getColor(R.styleable.InputTextView_stroke_color, Color.WHITE)
                errorStrokeColor = getColor(R.styleable.InputTextView_error_stroke_color, Color.WHITE)
                val textColor = getColor(R.styleable.InputTextView_text_color, Color.WHITE)
                val textAppearance = getResourceId(R.styleable.InputTextView_text_appearance, -1)
                val hint = getString(R.styleable.InputTextView_hint)
                val hintColor = getColor(R.styleable.InputTextView_hint_color, Color.WHITE)

                editText.also { it ->
                    it.setTextColor(textColor)
                    // A text appearance that defines a colour overrides the text_color set just
                    // above; for the error label the order is reversed, so error_text_color wins.
                    TextViewCompat.setTextAppearance(it, textAppearance)
                    it.hint = hint
                    it.setHintTextColor(hintColor)
                }

                // error_text is applied last because the error setter reads strokeColor and
                // errorStrokeColor, which are read at the top of this block.
                val errorText = getString(R.styleable.InputTextView_error_text)
                val errorTextAppearance =
                    getResourceId(R.styleable.InputTextView_error_text_appearance, -1)
                val errorTextColor = getColor(R.styleable.InputTextView_error_text_color, Color.WHITE)

                errorTextView.also { it ->
                    TextViewCompat.setTextAppearance(it, errorTextAppearance)
                    it.setTextColor(errorTextColor)
                }

                // the following invoking must behind the above lines
                error = errorText

                recycle()
            }
        }
    }

    private fun updateStrokes() {
        // update default stroke and and focused stroke
        getStrokeDrawable(0)?.run { applyStrokeColor(this, strokeColor) }
        // Strokes are changed on the existing drawables, and a missing child is skipped. Widths
        // are rounded, so 2.4 px gives a 2 px stroke and 2.5 px gives 3.
        getStrokeDrawable(1)?.run { applyStrokeColor(this, focusStrokeColor) }
    }

    /**
     * strokeWidth is already in pixels, as getDimension gives it.
     */
    private fun applyStrokeColor(drawable: GradientDrawable, color: Int) =
        drawable.setStroke(strokeWidth.roundToInt(), color)

    companion object

}
