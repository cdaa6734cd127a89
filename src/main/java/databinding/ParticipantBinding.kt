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
 * Binding of R.layout.participant: [participantAppBar] the app bar, [participantDramas] the series
 * grid, [participantName] the actor's name, [participantPicture] the picture, [participantSubtitle]
 * the line under the name, [participantClose] the close button, [participantToolbarDivider] the
 * collapsed bar's divider and [participantToolbarTitle] the collapsed bar's title.
 */
class ParticipantBinding private constructor(
    private val rootView: CoordinatorLayout,
    val participantAppBar: AppBarLayout,
    val participantDramas: RecyclerView,
    val participantName: TextView,
    val participantPicture: ImageView,
    val participantSubtitle: TextView,
    val participantClose: View,
    val participantToolbarDivider: View,
    val participantToolbarTitle: TextView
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
