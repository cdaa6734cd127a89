/*
 * Shows a renewal prompt picked by an ExpiryPrompt state. It is either a snackbar with the expiry
 * month and day and a confirm button, a SolviVioDialog with the same date and an image, or
 * nothing. The snackbar uses only onConfirmClick, and the dialog gets the shown, renew and dismiss
 * callbacks. No state is kept here, so the UI follows each state passed in.
 */
package app.ui.renewal

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.promo.state.ExpiryPrompt
import app.widget.SolviVioDialog
import com.welsavo.app.brivetec.R

@Composable
fun SolviVio(
    state: ExpiryPrompt,
    onConfirmClick: () -> Unit,
    onDialogShown: () -> Unit,
    onRenewClick: () -> Unit,
    onDialogDismiss: () -> Unit,
) {
    // A null imageUrl reaches the dialog as an empty string.
    when (state) {
        is ExpiryPrompt.Snackbar -> SolviVioSnackbar(
            state.expiredMonth,
            state.expiredDay,
            onConfirmClick,
        )
        is ExpiryPrompt.Dialog -> SolviVioDialog(
            firstValue = state.expiredMonth,
            secondValue = state.expiredDay,
            imageUrl = state.imageUrl.orEmpty(),
            onShown = onDialogShown,
            onRenewClick = onRenewClick,
            onDismissRequest = onDialogDismiss,
        )
        // HiddenPrompt draws nothing, so no callback can fire while it is hidden.
        ExpiryPrompt.HiddenPrompt -> Unit
    }
}

@Composable
fun SolviVioSnackbar(
    expiredMonth: Int,
    expiredDay: Int,
    onConfirmClick: () -> Unit,
) {
    // The first padding sets the card's margin before clip and background, and the second insets
    // the content inside the rounded card. Swapping them would paint the background under the
    // margin.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(colorResource(R.color.snackbarBackground))
            .padding(start = 16.dp, top = 4.dp, end = 8.dp, bottom = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the message the width left after the button, so a long text wraps
        // instead of pushing the button off.
        Text(
            text = stringResource(R.string.renewal_message, expiredMonth, expiredDay),
            modifier = Modifier
                .weight(1f)
                .padding(top = 8.dp, end = 8.dp, bottom = 8.dp),
            color = colorResource(R.color.snackbarText),
            fontSize = 14.sp,
            lineHeight = 22.4.sp,
        )

        // With indication set to null, taps show no ripple, while Role.Button still tells
        // accessibility services this is a button.
        Box(
            modifier = Modifier
                .height(32.dp)
                .clip(RoundedCornerShape(8.dp))
                .clickable(
                    interactionSource = null,
                    indication = null,
                    role = Role.Button,
                    onClick = onConfirmClick,
                )
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(R.string.btnConfirm),
                color = colorResource(R.color.snackbarTextConfirm),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 16.32.sp,
            )
        }
    }
}
