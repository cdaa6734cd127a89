package com.welsavo.utils.helper

import validation.matchesEmail

/** Text checks of the older screens. */
object StringUtils {

    /** Not null and not empty. */
    @JvmStatic
    fun isNotEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    /** Holds at least one character that is not white space. */
    @JvmStatic
    fun hasText(text: CharSequence?): Boolean = !text.isNullOrBlank()

    /** The whole text is an e-mail address. */
    @JvmStatic
    fun isValidEmail(text: CharSequence?): Boolean = text?.toString()?.matchesEmail() == true
}
