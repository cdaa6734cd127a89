/*
 * Screen for entering a six-character code, one character per EditText inside
 * linearLayout_editText_parent, and passing it to NumberPresenter for validation. setupViews first
 * handles the QR content from the intent. If that content is a web URL it is opened in a viewer;
 * if it is a JSON object with a six-character "user_code", that code fills the boxes. Only then
 * does setupViews attach one shared text watcher to all six boxes, which moves focus and toggles
 * the validate button. The presenter drives the screen through showProgress, hideProgress,
 * showMessage, resetInputs and closeScreen, and touches are dropped while the progress bar shows.
 */
package com.welsavo.chocomembersso.ui.number

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.welsavo.app.brivetec.base.ChocoBaseActivity
import com.welsavo.chocomembersso.R
import com.welsavo.chocomembersso.data.MemberRepository
import com.welsavo.chocomembersso.ui.decoder.DecoderActivity
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import kotlinx.android.synthetic.main.activity_number.*

/**
 * Input the QR code.
 */
class
NumberActivity : ChocoBaseActivity<NumberContract.Presenter, NumberContract.View2>(), NumberContract.View2,
    View.OnFocusChangeListener, TextView.OnEditorActionListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_number
    }

    override fun createPresenter(): NumberContract.Presenter {
        val repository = MemberRepository()
        return NumberPresenter(repository)
    }

    override fun asView(): NumberContract.View2 {
        return this
    }

    override fun setupViews() {
        toolbar_title.text = "驗證序號"

        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Empty text after a change means a character was deleted, so the scan runs from
                // the last box back to the first; otherwise it runs from the first box forward.
                val isInFromBigToSmall = editable?.isEmpty()
                val iBegin = if (isInFromBigToSmall!!) linearLayout_editText_parent.childCount - 1 else 0

                val iEnd = if (isInFromBigToSmall) 0 else linearLayout_editText_parent.childCount - 1

                var isAllInputFilled: Boolean

                var i = iBegin
                while (if (isInFromBigToSmall) i >= iEnd else i <= iEnd) {

                    Log.d("testdev", "iBegin=" + i + "iEnd=" + iEnd)

                    // On deletion, the highest box still holding text gets focus and the button is
                    // disabled. For example, with boxes 1–4 filled and box 4 cleared, index 3 is
                    // empty and index 2 is not, so box 3 gets focus. If every box is empty, the
                    // loop ends with the button disabled.
                    if (isInFromBigToSmall && (linearLayout_editText_parent.getChildAt(i) as EditText).text.isNotEmpty()) {
                        button_validate.setEnabled(false)
                        linearLayout_editText_parent.getChildAt(i).requestFocus()
                        return
                    } else if (!isInFromBigToSmall && (linearLayout_editText_parent.getChildAt(i) as EditText).text.isEmpty()) {
                        linearLayout_editText_parent.getChildAt(i).requestFocus()
                        return
                    }

                    // Reached at index 5 only when no earlier box was empty, which assumes exactly
                    // six boxes; that is the only case where the button is enabled.
                    isAllInputFilled = !isInFromBigToSmall && i == 5
                    button_validate.setEnabled(isAllInputFilled)

                    if (isInFromBigToSmall) {
                        --i
                    } else {
                        ++i
                    }
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

            }
        }


        val qrcodeContent: String = intent.getStringExtra(DecoderActivity.DecoderExtras.KEY_QRCODE_DATA)
        // Runs before the watchers are attached below, so filling the boxes from a QR code does
        // not trigger the focus-moving scan.
        handleQrCode(qrcodeContent)

        editText_1.addTextChangedListener(textWatcher)
        editText_1.onFocusChangeListener = NumberActivity@ this
        editText_2.addTextChangedListener(textWatcher)
        editText_2.onFocusChangeListener = NumberActivity@ this
        editText_3.addTextChangedListener(textWatcher)
        editText_3.onFocusChangeListener = NumberActivity@ this
        editText_4.addTextChangedListener(textWatcher)
        editText_4.onFocusChangeListener = NumberActivity@ this
        editText_5.addTextChangedListener(textWatcher)
        editText_5.onFocusChangeListener = NumberActivity@ this
        editText_6.addTextChangedListener(textWatcher)
        editText_6.onFocusChangeListener = NumberActivity@ this

        button_validate.setOnClickListener {
            var numberString = ""

            // Joins the boxes' text in layout order; presenter() may return null, in which case
            // nothing is sent.
            for (i in 0 until linearLayout_editText_parent.childCount) {
                numberString += (linearLayout_editText_parent.getChildAt(i) as EditText).text.toString()
            }
            presenter()?.validateCode(numberString)
        }
    }

    private fun handleQrCode(qrcodeContent: String?) {
        if (qrcodeContent == null || qrcodeContent.isEmpty()) {
            return
        }

        var isQuickLogin = false

        // A string matching Patterns.WEB_URL is never parsed as JSON. Any other content counts as
        // a quick-login code only when it parses to a JSON object, and parse failures fall back to
        // false.
        val isWebUrl = Patterns.WEB_URL.matcher(qrcodeContent).matches()

        if (!isWebUrl) {
            val qrCodeJsonParser = JsonParser()
            try {
                val qrCodeString = qrCodeJsonParser.parse(qrcodeContent)
                isQuickLogin = qrCodeString.isJsonObject
            } catch (e: JsonParseException) {
                isQuickLogin = false
            }
        }

        /* WebUrl. */
        if (isWebUrl) {
            val uri = Uri.parse(qrcodeContent)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // When no app can view the URL, the failure is only logged and the screen stays as
                // it is.
                Log.d("testdev", "No activity to view QR URL")
            }
        } else if (isQuickLogin) {
            val jsonParser = JsonParser()
            val `object` = jsonParser.parse(qrcodeContent)
            val jsonObject = `object`.asJsonObject
            val code = jsonObject.get("user_code")

            val codeString = code?.asString ?: ""
            // Only an exact six-character code fills the boxes; a missing "user_code" gives an
            // empty string and leaves the validate button disabled.
            var isAllInputFilled = codeString.isNotEmpty() && codeString.length == 6
            button_validate.isEnabled = isAllInputFilled

            if (isAllInputFilled) {
                // Copies one character into each box by index, then focuses the last box.
                for (i in 0 until linearLayout_editText_parent.childCount) {
                    (linearLayout_editText_parent.getChildAt(i) as EditText).setText(codeString[i].toString())
                }

                editText_6.requestFocus()
            }
        }
    }

    override fun setupToolbarBack() {
        toolbar_back.setOnClickListener {
            onBackPressed()
        }
    }

    override fun showProgress() {
        ContentLoadingProgressBar.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        ContentLoadingProgressBar.visibility = View.INVISIBLE
    }

    override fun showMessage(msg: String) {
        textView_message.text = msg
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

        // Touches pass through only when the progress bar is INVISIBLE, as hideProgress leaves it;
        // while showProgress has it VISIBLE, every touch is dropped.
        if (ContentLoadingProgressBar.visibility == View.INVISIBLE) {
            return super.dispatchTouchEvent(ev)
        } else {
            return false
        }

    }

    override fun closeScreen() {
        finish()
    }

    override fun resetInputs() {
        // Each clear fires the shared watcher, which moves focus between boxes, so focusing
        // editText_1 afterwards decides where the cursor ends.
        for (i in 0 until linearLayout_editText_parent.childCount) {
            (linearLayout_editText_parent.getChildAt(i) as EditText).setText("")
        }

        editText_1.requestFocus()

        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText_1, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun onEditorAction(textView: TextView?, i: Int, keyEvent: KeyEvent?): Boolean {
        return false
    }

    override fun onFocusChange(view: View?, b: Boolean) {

    }

    companion object NumberIntentFactory {

        fun createIntent(context: Context, data: String): Intent {
            val intent = Intent(context, NumberActivity::class.java)
            // Stored under the same key setupViews reads, so the data reaches handleQrCode.
            intent.putExtra(DecoderActivity.DecoderExtras.KEY_QRCODE_DATA, data)
            return intent
        }
    }


}
