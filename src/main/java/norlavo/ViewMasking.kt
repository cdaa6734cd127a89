package norlavo

import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.TextView

/**
 * A view that hides what it holds (a password field) is masked at every mask level.
 */
internal val View.isMasked: Boolean
    get() = this is TextView && transformationMethod is PasswordTransformationMethod
