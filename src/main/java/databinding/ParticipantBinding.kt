package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.welsavo.app.brivetec.R

/**
 * Binding of R.layout.participant: [b] the app bar, [c] the series grid, [d] the actor's name,
 * [e] the picture, [f] the line under the name, [i] the close button, [j] the collapsed bar's
 * divider and [k] the collapsed bar's title.
 */
class ParticipantBinding private constructor(
    private val rootView: CoordinatorLayout,
    val b: AppBarLayout,
    val c: RecyclerView,
    val d: TextView,
    val e: ImageView,
    val f: TextView,
    val i: View,
    val j: View,
    val k: TextView
) : ViewBinding {

    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ParticipantBinding = bind(inflater.inflate(R.layout.participant, null, false))

        @JvmStatic
        fun bind(root: View): ParticipantBinding = ParticipantBinding(
            root as CoordinatorLayout,
            root.findViewById(R.id.participant_app_bar),
            root.findViewById(R.id.participant_dramas),
            root.findViewById(R.id.participant_name),
            root.findViewById(R.id.participant_picture),
            root.findViewById(R.id.participant_subtitle),
            root.findViewById(R.id.participant_close),
            root.findViewById(R.id.participant_toolbar_divider),
            root.findViewById(R.id.participant_toolbar_title)
        )
    }
}
