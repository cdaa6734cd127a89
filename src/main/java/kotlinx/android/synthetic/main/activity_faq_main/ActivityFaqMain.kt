package kotlinx.android.synthetic.main.activity_faq_main

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.welsavo.app.brivetec.R

// The views of layout activity_faq_main, as the synthetic accessors gave them: each found by its id.
val Activity.toolbar_title: TextView get() = findViewById(R.id.toolbar_title)
val Activity.toolbar_back: ImageView get() = findViewById(R.id.toolbar_back)
val Activity.faq_main_refresh: SwipeRefreshLayout get() = findViewById(R.id.faq_main_refresh)
val Activity.faq_main_scroll: NestedScrollView get() = findViewById(R.id.faq_main_scroll)
val Activity.faq_main_common_list: RecyclerView get() = findViewById(R.id.faq_main_common_list)
val Activity.faq_main_list: RecyclerView get() = findViewById(R.id.faq_main_list)
val Activity.faq_main_other: TextView get() = findViewById(R.id.faq_main_other)
val Activity.faq_main_empty: TextView get() = findViewById(R.id.faq_main_empty)
val Activity.proclamation: View get() = findViewById(R.id.proclamation)
val Activity.proclamation_title: TextView get() = findViewById(R.id.proclamation_title)
val Activity.proclamation_close: ImageView get() = findViewById(R.id.proclamation_close)
