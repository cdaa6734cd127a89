/*
 * A four-box PIN entry row. Each one-digit EditText has a watcher that trims input to the newest
 * digit and moves focus on, and a key listener that handles backspace. After each digit the view
 * checks whether all boxes are filled. If settings mode is off, it then passes the joined code to
 * the completion listener. pinCode returns a value only when all four digits are present, and
 * clearPin empties the boxes and refocuses the first one.
 */
package com.welsavo.app.brivetec.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.welsavo.app.brivetec.R
import util.DimensionUtil

class PinCodeView(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : LinearLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Filled once in init, in display order. Each position matches the index its watcher and key
     * listener were created with.
     */
    private val digitFields = mutableListOf<EditText>()
    private var onCompleteListener: ((String) -> Unit)? = null

    /**
     * When true, filling every box does not call the completion listener, but pinCode can still be
     * read.
     */
    private var settingsModel = false

    init {
        setupDigitFields()
    }

    private fun setupDigitFields() {
        orientation = HORIZONTAL

        repeat(4) { index ->
            val editText = createDigitField(index)
            digitFields.add(editText)
            addView(editText)
        }

        // Posted so that focus is requested once the view is attached; the keyboard request
        // follows after a further delay.
        post {
            digitFields[0].requestFocus()
            showKeyboardDelayed(digitFields[0])
        }
    }

    @SuppressLint("NewApi")
    private fun createDigitField(index: Int): EditText {
        return EditText(context).apply {
            minWidth = 120
            minHeight = 120

            // All four boxes start at 48dp with the same weight, so any spare row width is split
            // evenly. The 10dp margin on each side leaves 20dp between neighbours.
            layoutParams = LayoutParams(
                DimensionUtil.dpToPx(48f),
                DimensionUtil.dpToPx(48f),
                1.0f // 每個欄位等權重
            ).apply {
                setMargins(DimensionUtil.dpToPx(10f), 0, DimensionUtil.dpToPx(10f), 0)
            }

            textSize = 24f
            gravity = android.view.Gravity.CENTER

            background = ContextCompat.getDrawable(
                context,
                R.drawable.bg_pin_code
            )

            setPadding(0, 0, 0, 0)
            setTextColor(ContextCompat.getColor(context, R.color.text_main))

            // The input type masks the digits, and the key listener also rejects any character
            // other than 0 to 9.
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            keyListener = DigitsKeyListener.getInstance("0123456789")

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Keeps autofill services away from the box and anything under it.
                importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
            }

            imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
            isCursorVisible = false
            includeFontPadding = false

            addTextChangedListener(PinCodeTextWatcher(this, this@PinCodeView, index))

            // Backspace is consumed here, so the field's own deletion does not also run. Only the
            // key-down event acts, so one press deletes once.
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                    deleteDigit(index)
                    true
                } else {
                    false
                }
            }

            // Puts the cursor after any existing digit, so a typed digit lands at the end.
            setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    val editText = v as EditText
                    editText.setSelection(editText.text.length)
                }
            }
        }
    }

    class PinCodeTextWatcher(
        private val targetText: EditText,
        private val targetView: PinCodeView,
        private val targetIndex: Int
    ) : TextWatcher {
        /**
         * The text as it was before the current edit, used to work out which character was just
         * added.
         */
        private var previousText: String = ""
        /**
         * Set while the watcher rewrites the text itself. This stops the inner clear and append
         * from re-entering the trimming or overwriting previousText.
         */
        private var suppressChanges = false

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            if (!suppressChanges) {
                previousText = s?.toString() ?: ""
            }
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // 不需要在這裡處理
        }

        override fun afterTextChanged(s: Editable?) {
            if (suppressChanges || s == null) return

            // A second character arrived, so only the new one is kept. Example: the box holds "3"
            // and the user types 5, giving "35". diffInsertion returns "5", and the box ends as
            // "5".
            if (s.length > 1) {
                suppressChanges = true

                // 找出使用者新增的數字
                val currentText = s.toString()
                val insertedDigits = diffInsertion(previousText, currentText)

                // 先清空，再只輸入新增的數字
                s.clear()
                if (insertedDigits.isNotEmpty()) {
                    s.append(insertedDigits)
                }
                targetText.setSelection(s.length)

                suppressChanges = false
            }

            // 通知 onDigitEntered
            if (s.length == 1) {
                targetView.onDigitEntered(targetIndex)
            }
        }

        private fun diffInsertion(old: String, new: String): String {
            // 找出新的數字（從 new 字串中找出新增的部分）
            // 例如：
            // - old="" -> new="8" -> 返回 "8"
            // - old="8" -> new="87" -> 返回 "7"
            // - old="87" -> new="871" -> 返回 "1"
            // - old="87" -> new="817" -> 返回 "1"（插入在中間）

            if (old.isEmpty()) {
                // When the box was empty, only the last character counts. A paste of "4821" into
                // an empty box keeps "1".
                return if (new.isNotEmpty()) new.last().toString() else ""
            }

            // Equal lengths mean a character was replaced rather than added, so the last character
            // is taken.
            if (old.length == new.length) {
                // 長度相同
                return new.last().toString()
            }

            // 長度不同，找出新增的字元
            for (i in new.indices) {
                if (!(i < old.length && new[i] == old[i])) {
                    // 找到不同或超過 old 長度，這就是新增的字元
                    return new[i].toString()
                }
            }

            // new 的每個字元都與 old 相同位置的字元一致
            return if (new.isNotEmpty()) new.last().toString() else ""
        }
    }

    /**
     * Focus moves to the next box unless this is the last one. Completion is checked either way,
     * so filling the boxes out of order still completes once all four hold a digit.
     */
    private fun onDigitEntered(index: Int) {
        if (index < digitFields.size - 1) {
            digitFields[index + 1].requestFocus()
        }
        checkAllFilled()
    }

    /**
     * A box that holds a digit is cleared in place. If it is already empty, the previous box is
     * cleared and focused instead, so repeated backspaces walk left.
     */
    private fun deleteDigit(index: Int) {
        val currentField = digitFields[index]

        if (currentField.text.isNotEmpty()) {
            currentField.setText("")
        } else if (index > 0) {
            digitFields[index - 1].apply {
                setText("")
                requestFocus()
                setSelection(text.length)
            }
        }
    }

    private fun checkAllFilled() {
        if (digitFields.all { it.text.isNotEmpty() }) {
            // Joined in box order, so boxes holding 1, 2, 3 and 4 give "1234".
            val pinCode = digitFields.joinToString("") { it.text.toString() }
            if (settingsModel.not()) {
                onCompleteListener?.invoke(pinCode)
            }
        }
    }

    private fun showKeyboardDelayed(editText: EditText) {
        // Runs 100ms after being queued on the field, which comes after the focus request made in
        // setupDigitFields.
        editText.postDelayed({
            showKeyboard(editText)
        }, 100)
    }

    private fun showKeyboard(editText: EditText) {
        val imm =
            editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Null unless the joined text is exactly four characters, which here means every box holds one
     * digit.
     */
    val pinCode: String?
        get() = digitFields.joinToString("") { it.text.toString() }.takeIf { it.length == 4 }

    /**
     * Emptying the fields never reaches onDigitEntered, so clearing does not fire the completion
     * listener.
     */
    fun clearPin() {
        digitFields.forEach { it.setText("") }
        post {
            digitFields[0].requestFocus()
        }
    }

    fun setOnCompleteListener(listener: ((String) -> Unit)?) {
        onCompleteListener = listener
    }

    fun setSettingsModel(isSettingsModel: Boolean) {
        settingsModel = isSettingsModel
    }
}
