// The views of layout activity_membersso_forgot by their ids, as the Kotlin Android Extensions'
// synthetic properties named them (ForgotActivity).
package kotlinx.android.synthetic.main.activity_membersso_forgot

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.welsavo.app.brivetec.R

val Activity.toolbar_back: ImageView get() = findViewById(R.id.toolbar_back)
val Activity.toolbar_title: TextView get() = findViewById(R.id.toolbar_title)
val Activity.membersso_forgot_email: TextInputLayout get() = findViewById(R.id.membersso_forgot_email)
val Activity.membersso_forgot_email_input: EditText get() = findViewById(R.id.membersso_forgot_email_input)
val Activity.membersso_forgot_submit: Button get() = findViewById(R.id.membersso_forgot_submit)
