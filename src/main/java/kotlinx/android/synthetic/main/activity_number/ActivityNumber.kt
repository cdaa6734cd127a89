// The views of layout activity_number by their ids, as the Kotlin Android Extensions' synthetic
// properties named them (NumberActivity).
package kotlinx.android.synthetic.main.activity_number

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.welsavo.app.brivetec.R

val Activity.toolbar_back: ImageView get() = findViewById(R.id.toolbar_back)
val Activity.toolbar_title: TextView get() = findViewById(R.id.toolbar_title)
val Activity.linearLayout_editText_parent: LinearLayout get() = findViewById(R.id.linearLayout_editText_parent)
val Activity.editText_1: EditText get() = findViewById(R.id.editText_1)
val Activity.editText_2: EditText get() = findViewById(R.id.editText_2)
val Activity.editText_3: EditText get() = findViewById(R.id.editText_3)
val Activity.editText_4: EditText get() = findViewById(R.id.editText_4)
val Activity.editText_5: EditText get() = findViewById(R.id.editText_5)
val Activity.editText_6: EditText get() = findViewById(R.id.editText_6)
val Activity.textView_message: TextView get() = findViewById(R.id.textView_message)
val Activity.button_validate: Button get() = findViewById(R.id.button_validate)
val Activity.ContentLoadingProgressBar: ProgressBar get() = findViewById(R.id.ContentLoadingProgressBar)
