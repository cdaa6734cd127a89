package kotlinx.android.synthetic.main.activity_news

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.welsavo.app.brivetec.R

// The views of layout activity_news, as the synthetic accessors gave them: each found by its id.
val Activity.back: ImageView get() = findViewById(R.id.back)
val Activity.toolbar_title: TextView get() = findViewById(R.id.toolbar_title)
val Activity.news_refresh: SwipeRefreshLayout get() = findViewById(R.id.news_refresh)
val Activity.news_list: RecyclerView get() = findViewById(R.id.news_list)
