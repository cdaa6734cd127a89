package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.welsavo.app.brivetec.R

/** Binding of R.layout.activity_channel_group: the group's header (banner, colour, name), toolbar and channels. */
class ActivityChannelGroupBinding private constructor(
    private val rootView: View,
    val backButton: View,
    val bannerImageView: ImageView,
    val headerBackgroundView: View,
    val headerTitle: TextView,
    val toolbarTitle: TextView,
    val channelRecyclerView: RecyclerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityChannelGroupBinding =
            bind(inflater.inflate(R.layout.activity_channel_group, null, false))

        @JvmStatic
        fun bind(root: View): ActivityChannelGroupBinding = ActivityChannelGroupBinding(
            root,
            root.findViewById(R.id.back_button),
            root.findViewById(R.id.banner_image_view),
            root.findViewById(R.id.header_background_view),
            root.findViewById(R.id.header_title),
            root.findViewById(R.id.toolbar_title),
            root.findViewById(R.id.channel_recycler_view)
        )
    }
}
