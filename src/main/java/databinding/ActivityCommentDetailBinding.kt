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

/** The views of activity_comment_detail: a comment and its replies. */
class ActivityCommentDetailBinding private constructor(private val rootView: View) : ViewBinding {

    class Toolbar(root: View) {
        val toolbarBack: ImageView = root.findViewById(R.id.toolbar_back)
        val toolbarTitle: TextView = root.findViewById(R.id.toolbar_title)
    }

    class CommentInput(root: View) {
        val commentInputAvatar: ImageView = root.findViewById(R.id.comment_input_avatar)
        val commentInputEdit: EditText = root.findViewById(R.id.comment_input_edit)
        val commentInputSend: Button = root.findViewById(R.id.comment_input_send)
        val commentInputEnableMask: View = root.findViewById(R.id.comment_input_enable_mask)
    }

    val toolbar = Toolbar(rootView)
    val commentInput = CommentInput(rootView)
    val refreshLayout: SwipeRefreshLayout = rootView.findViewById(R.id.refresh_layout)
    val commentList: RecyclerView = rootView.findViewById(R.id.comment_list)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityCommentDetailBinding =
            ActivityCommentDetailBinding(inflater.inflate(R.layout.activity_comment_detail, null, false))
    }
}
