package kotlinx.android.synthetic.main.activity_question

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welsavo.app.brivetec.R

// The views of layout activity_question, as the synthetic accessors gave them: each found by its id.
val Activity.back: ImageView get() = findViewById(R.id.back)
val Activity.toolbar_title: TextView get() = findViewById(R.id.toolbar_title)
val Activity.question_list: RecyclerView get() = findViewById(R.id.question_list)
