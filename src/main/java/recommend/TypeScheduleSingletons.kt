/*
 * Holds a single shared composable lambda that lays out a bold, 14sp subscribe label inside a
 * RowScope, so it can serve as button content wherever a RowScope slot is expected.
 */
package recommend

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object TypeScheduleSingletons {

    // Content of the schedule screen's subscribe button
    val buttonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.schedule_subscribe_button),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
