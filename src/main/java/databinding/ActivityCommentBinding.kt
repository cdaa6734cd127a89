package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.welsavo.app.brivetec.R

/** The views of activity_comment: a series' comment list. */
class ActivityCommentBinding private constructor(private val rootView: View) : ViewBinding {

    class Toolbar(root: View) {
        val toolbarTitle: TextView = root.findViewById(R.id.toolbar_title)
        val toolbarHint: TextView = root.findViewById(R.id.toolbar_hint)
        val toolbarClose: ImageView = root.findViewById(R.id.toolbar_close)
    }

    class InputLayout(root: View) {
        val avatar: ImageView = root.findViewById(R.id.comment_input_avatar)
        val inputText: EditText = root.findViewById(R.id.comment_input_edit)
        val sendButton: Button = root.findViewById(R.id.comment_input_send)
        val commentInputEnableMask: View = root.findViewById(R.id.comment_input_enable_mask)
    }

    val toolbar = Toolbar(rootView)
    val inputLayout = InputLayout(rootView)
    val refreshLayout: SwipeRefreshLayout = rootView.findViewById(R.id.refresh_layout)
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recycler_view)
    val commentEmptyTitle: TextView = rootView.findViewById(R.id.comment_empty_title)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityCommentBinding =
            ActivityCommentBinding(inflater.inflate(R.layout.activity_comment, null, false))
    }
}
