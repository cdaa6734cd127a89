package validation

import android.util.Patterns

/** Whether the whole string is an email address, by the platform's address pattern. */
fun String.matchesEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()
