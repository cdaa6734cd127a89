/*
 * Shows a modal dialog that reports once through onShown when it first appears. It draws an image
 * header, a bold title, and a sentence with the two numbers highlighted. Below these sit a primary
 * button wired to onRenewClick and a corner close icon that calls onDismissRequest. SolviVioDialog
 * owns the window and the one-time callback, while SolviVioDialogContent only lays out the content
 * and forwards clicks. The dialog never hides itself; the caller must stop composing it when
 * either callback fires.
 */
package app.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import compose.components.ButtonPrimary
import coil3.compose.AsyncImage
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import coil3.request.crossfade

@Composable
fun SolviVioDialog(
    firstValue: Int,
    secondValue: Int,
    imageUrl: String,
    onShown: () -> Unit,
    onRenewClick: () -> Unit,
    onDismissRequest: () -> Unit
) {
    // Neither back press nor an outside tap dismisses the dialog
    Dialog(onDismissRequest, DialogProperties(false, false)) {
        // Keyed on Unit, so onShown runs once per entry into composition and not again when new
        // values recompose the dialog; it fires again only if the dialog leaves composition and
        // comes back.
        LaunchedEffect(Unit) {
            onShown()
        }
        SolviVioDialogContent(firstValue, secondValue, imageUrl, onRenewClick, onDismissRequest)
    }
}

@Composable
private fun SolviVioDialogContent(
    firstValue: Int,
    secondValue: Int,
    imageUrl: String,
    onRenewClick: () -> Unit,
    onDismissRequest: () -> Unit
) {
    // A Box is used so the close icon, drawn after the Column, overlays the card's top-end corner.
    // clip comes before background so the fill takes the rounded 8dp shape.
    Box(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(colorResource(2131099753))
    ) {
        Column {
            // Disk caching is off for this request only. The same drawable is used for both error
            // and fallback, so a failed load and a null model look alike. The 1.6666666f ratio
            // makes the header height width divided by that value, e.g. 300dp wide gives about
            // 180dp tall.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(imageUrl)
                    .diskCachePolicy(CachePolicy.DISABLED)
                    .crossfade(true)
                    .build(),
                contentDescription = null,
                error = painterResource(2131230887),
                fallback = painterResource(2131230887),
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.6666666f)
            )
            // The outer column spaces the text block and the button 20dp apart. The inner column
            // below spaces the title and body 12dp apart.
            Column(
                verticalArrangement = Arrangement.spacedBy(20.dp),
                modifier = Modifier.padding(24.dp)
            ) {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text(
                        text = stringResource(2131953105),
                        color = colorResource(2131100888),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 28.sp
                    )
                    // These strings are read here, not inside buildAnnotatedString, because
                    // stringResource is composable and the builder lambda is not. firstValue and
                    // secondValue only fill the middle string's format arguments, and that middle
                    // string is the only part drawn in highlightColor.
                    val highlightColor = colorResource(2131099744)
                    val prefix = stringResource(2131953102)
                    val highlightText = stringResource(2131953101, firstValue, secondValue)
                    val suffix = stringResource(2131953103)
                    Text(
                        text = buildAnnotatedString {
                            append(prefix)
                            withStyle(SpanStyle(color = highlightColor)) {
                                append(highlightText)
                            }
                            append(suffix)
                        },
                        color = colorResource(2131100890),
                        fontSize = 14.sp,
                        lineHeight = 21.sp
                    )
                }
                // onRenewClick is passed straight through. Pressing the button does not call
                // onDismissRequest, so the caller decides whether the dialog closes after a renew.
                ButtonPrimary(
                    Modifier.fillMaxWidth(),
                    onRenewClick,
                    1000L,
                    stringResource(2131953104),
                    fontSize = 16.sp
                )
            }
        }
        // Close button in the corner of the dialog
        Image(
            painter = painterResource(2131231689),
            contentDescription = stringResource(2131951698),
            modifier = Modifier
                .align(Alignment.TopEnd)
                .clip(CircleShape)
                .clickable(onClick = onDismissRequest)
                .padding(6.dp)
        )
    }
}
