/*
 * Decides whether a view is a text input that likely holds sensitive data. isSensitiveInput
 * returns false for any view that is not a TextView, and otherwise ORs six checks, stopping at the
 * first one that matches. Every check follows the same CrashShieldHandler pattern: if the handler
 * reports the object as crashing, the check returns false without running, and any throwable is
 * passed to handleThrowable and also yields false. Four checks compare only the input type, while
 * the card-number and e-mail checks also read the view's text through ViewHierarchy.
 */
package app.validation.input

import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.Patterns
import android.view.View
import android.widget.TextView
import com.facebook.appevents.codeless.internal.ViewHierarchy
import com.facebook.internal.instrument.crashshield.CrashShieldHandler

/**
 * Detects sensitive text inputs (passwords, card numbers, person names, postal addresses,
 * phone numbers and e-mail addresses) based on the TextView input type or its text.
 */
object TextInputTypeDetector {

    /**
     * Heuristically identify text inputs that hold sensitive data.
     */
    @JvmStatic
    fun isSensitiveInput(view: View): Boolean = if (CrashShieldHandler.isObjectCrashing(TextInputTypeDetector::class.java)) {
        // While CrashShieldHandler reports this class as crashing, every view is treated as not sensitive.
        false
    } else try {
        if (view is TextView) {
            // Because of short-circuiting, the cheap input-type checks are mixed with the
            // text-reading ones, and a later check runs only if all earlier checks return false.
            isPassword(view) || isCardNumber(view) || isPersonName(view)
                    || isPostalAddress(view) || isPhoneNumber(view) || isEmailAddress(view)
        } else {
            false
        }
    } catch (throwable: Throwable) {
        CrashShieldHandler.handleThrowable(throwable, TextInputTypeDetector::class.java)
        false
    }

    private fun isPassword(view: TextView): Boolean = if (CrashShieldHandler.isObjectCrashing(this)) false else try {
        // A field counts as a password either through its exact inputType or because its text is
        // masked by a PasswordTransformationMethod.
        view.inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
                view.transformationMethod is PasswordTransformationMethod
    } catch (throwable: Throwable) {
        CrashShieldHandler.handleThrowable(throwable, this)
        false
    }

    private fun isCardNumber(view: TextView): Boolean = if (CrashShieldHandler.isObjectCrashing(this)) false else try {
        // Whitespace is stripped before the length test, so "1234 5678 9012" becomes 12 characters
        // and is passed to luhnCheck. Text shorter than 12 or longer than 19 characters after
        // stripping is rejected without a checksum.
        val text = ViewHierarchy.getTextOfView(view).replace("\\s".toRegex(), "")
        if (text.length in 12..19) {
            luhnCheck(text)
        } else {
            false
        }
    } catch (throwable: Throwable) {
        CrashShieldHandler.handleThrowable(throwable, this)
        false
    }

    private fun isPersonName(view: TextView): Boolean = if (CrashShieldHandler.isObjectCrashing(this)) false else try {
        view.inputType == InputType.TYPE_TEXT_VARIATION_PERSON_NAME
    } catch (throwable: Throwable) {
        CrashShieldHandler.handleThrowable(throwable, this)
        false
    }

    private fun isPostalAddress(view: TextView): Boolean = if (CrashShieldHandler.isObjectCrashing(this)) false else try {
        view.inputType == InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS
    } catch (throwable: Throwable) {
        CrashShieldHandler.handleThrowable(throwable, this)
        false
    }

    private fun isEmailAddress(view: TextView): Boolean = if (CrashShieldHandler.isObjectCrashing(this)) false else try {
        view.inputType == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS ||
                run {
                    val sequence = ViewHierarchy.getTextOfView(view)
                    // Null or empty text is skipped before pattern matching, leaving the decision
                    // to the inputType test alone.
                    sequence.isNullOrEmpty().not() && Patterns.EMAIL_ADDRESS.matcher(sequence).matches()
                }
    } catch (throwable: Throwable) {
        CrashShieldHandler.handleThrowable(throwable, this)
        false
    }

    private fun isPhoneNumber(view: TextView): Boolean = if (CrashShieldHandler.isObjectCrashing(this)) false else try {
        view.inputType == InputType.TYPE_CLASS_PHONE
    } catch (throwable: Throwable) {
        CrashShieldHandler.handleThrowable(throwable, this)
        false
    }

    /** Luhn checksum over the number's digits; any non-digit character fails the check. */
    private fun luhnCheck(number: String): Boolean {
        var sum = 0
        var shouldDouble = false
        // Walks from the rightmost digit so that every second digit counting from the right is
        // doubled, whatever the length of the number.
        for (index in number.indices.reversed()) {
            val ch = number[index]
            if (!ch.isDigit()) {
                return false
            }
            var value = ch.digitToInt()
            if (shouldDouble) {
                value *= 2
                if (value > 9) {
                    // For a doubled value above 9, value % 10 + 1 equals the sum of its two
                    // digits, e.g. 7 doubled is 14, which becomes 4 + 1 = 5.
                    value = value % 10 + 1
                }
            }
            sum += value
            shouldDouble = !shouldDouble
        }
        // For example, "18" gives 8 + (1 doubled = 2) = 10, which passes, while "79" gives 9 + 5 =
        // 14, which fails.
        return sum % 10 == 0
    }
}
