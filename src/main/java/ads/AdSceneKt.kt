/*
 * Lays out an ad block in Compose. AdScene draws a full-width, padded column with a bold heading
 * and a 12dp gap above content supplied by the caller. AdViewHost places an existing Android View
 * into that content. Its factory creates an empty FrameLayout, and each update pass moves the
 * given view into that frame, so one View instance is reused across recompositions.
 */
package ads

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun AdScene(adContent: @Composable () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(colorResource(id = 2131099753))
            .padding(16.dp, 12.dp),
    ) {
        Text(
            text = stringResource(id = 2131951805),
            color = colorResource(id = 2131099769),
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(modifier = Modifier.height(12.dp))

        adContent()
    }
}

@Composable
fun AdViewHost(adView: View) {
    AndroidView(
        factory = { context: Context -> createAdFrame(context) },
        modifier = Modifier.fillMaxWidth(),
        update = { frameLayout -> attachViewToContainer(adView, frameLayout) },
    )
}

private fun createAdFrame(context: Context) = FrameLayout(context)

// Moves the ad view into the container, detaching it from any previous parent first.
private fun attachViewToContainer(
    adView: View,
    frameLayout: FrameLayout,
) {
    // This identity check skips the detach and re-add when the frame already holds this view, so
    // repeated update passes leave it untouched.
    if (frameLayout.getChildAt(0) === adView) {
        return
    }

    (adView.parent as? ViewGroup)?.removeView(adView)
    // The removeView before this is needed because addView throws while the view still has a
    // parent. Clearing the frame keeps the ad view as its only child at index 0, which the check
    // above reads.
    frameLayout.removeAllViews()
    frameLayout.addView(adView)
}
