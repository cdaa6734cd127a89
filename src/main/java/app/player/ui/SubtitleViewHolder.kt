/*
 * Wraps a SubtitleView that is already in the container, found by id rather than inflated. In init
 * it is set to 22sp text, 36dp side padding and 12dp bottom padding with no fractional bottom
 * padding, and given the default style. Callers then switch between the two styles and two text
 * sizes and push cues through setCues.
 */
package app.player.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.media3.ui.SubtitleView
import color.ColorTools
import com.welsavo.app.brivetec.R
import compat.ColorCompat
import subtitle.SubtitleStyle
import text.SubtitleCue
import app.eventbus2.ViewTransition
import util.DimensionUtil

@SuppressLint("UnsafeOptInUsageError")
open class SubtitleViewHolder(
    container: ViewGroup
) : ViewTransition<Unit>(container) {

    /**
     * Calls made through ?. do nothing when the container lacks this view.
     */
    private val uiView = container.findViewById<SubtitleView>(R.id.player_video_subtitle_view)
    private val rootId = uiView.id

    init {
        setDefaultTextSize()
        // A zero fraction leaves the explicit bottom padding set next as the only bottom offset.
        uiView?.setBottomPaddingFraction(0f)
        uiView?.setPaddingRelative(DimensionUtil.dpToPx(36f), 0, DimensionUtil.dpToPx(36f), DimensionUtil.dpToPx(12f))
        applyDefaultStyle()
    }

    override fun hide(withAnimation: Boolean) {
        uiView.visibility = View.GONE
    }

    fun applyDefaultStyle() {
        uiView?.let {
            val foreground = ColorCompat.getColor(it.context, R.color.color_light)
            val outline = ColorCompat.getColor(it.context, R.color.color_black)
            val subtitleStyle = SubtitleStyle(foreground, Color.TRANSPARENT, Color.TRANSPARENT, 1, outline, null)
            it.setStyle(subtitleStyle)
        }
    }

    fun applyOutlinedStyle() {
        uiView?.let {
            val foreground = ColorCompat.getColor(it.context, R.color.color_light)
            val outline = ColorCompat.getColor(it.context, R.color.color_black)
            // Same light text and black outline as the default style, plus a black background at
            // alpha 0x99 out of 0xFF behind the text.
            val background = ColorTools.withAlpha(Color.BLACK, 0x99)
            val subtitleStyle = SubtitleStyle(foreground, background, Color.TRANSPARENT, 1, outline, null)
            it.setStyle(subtitleStyle)
        }
    }

    fun setDefaultTextSize() {
        uiView?.setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
    }

    fun setCues(cue: List<SubtitleCue>) {
        uiView?.setCues(cue)
    }

    fun setSmallTextSize() {
        uiView?.setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
    }

    companion object
}
