/*
 * Draws a static tutorial screen in Compose: a bold title over a three-bar indicator, a double-tap
 * icon with a caption in the middle, and a bordered label box at the bottom, with texts and colors
 * read from numeric resource ids.
 */
package app.tutorial

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.welsavo.app.brivetec.R

@Composable
fun ZoomScene(){
    // The column only fills the width; its height comes from the caller, and the two weighted
    // spacers below split whatever height is left over.
    Column(modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = stringResource(2131952991), modifier = Modifier.padding(top = 40.dp), color = colorResource(2131099760), fontWeight = FontWeight.Bold, fontSize = 17.sp)
        // Three fixed 14 by 4 dp bars sit 4 dp apart; the first two share one color resource and
        // the last reuses the title's color.
        Row(modifier = Modifier
            .padding(top = 12.dp)
            .wrapContentSize(), horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically){
            Box(
                modifier = Modifier
                    .size(14.dp, 4.dp)
                    .background(color = colorResource(2131099764), shape = RoundedCornerShape(4.dp))
            )
            Box(
                modifier = Modifier
                    .size(14.dp, 4.dp)
                    .background(color = colorResource(2131099764), shape = RoundedCornerShape(4.dp))
            )
            Box(
                modifier = Modifier
                    .size(14.dp, 4.dp)
                    .background(color = colorResource(2131099760), shape = RoundedCornerShape(4.dp))
            )
        }
        // This spacer and the one after the caption both have weight 1, so the icon and caption
        // sit midway between the indicator row and the bottom box.
        Spacer(modifier = Modifier.weight(1f))
        // The image model is a local drawable rather than a URL, and the null content description
        // leaves it out of accessibility services.
        AsyncImage(model = R.drawable.ic_double_tap, contentDescription = null, modifier = Modifier.size(56.dp))
        Text(text = stringResource(2131952996), modifier = Modifier.padding(top = 12.dp), color = colorResource(2131099760), fontWeight = FontWeight.Medium, fontSize = 14.sp)
        Spacer(modifier = Modifier.weight(1f))
        // Padding comes before size, so the 56 dp is added below the 90 by 44 dp box rather than
        // taken out of it.
        Box(
            modifier = Modifier
                .padding(bottom = 56.dp)
                .size(90.dp, 44.dp)
                .background(color = colorResource(2131099717))
                .border(1.dp, colorResource(2131099744), RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.Center
        ) {
            // The label color is a fixed ARGB value rather than a color resource, so it does not
            // follow resource or theme changes.
            Text(text = stringResource(2131952992), color = Color(0xFFF5F5F5), fontWeight = FontWeight.Medium, fontSize = 14.sp)
        }
    }
}
