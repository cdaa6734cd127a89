package app.schedule.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import schedule.ui.ScheduleIntent
import schedule.ui.ScheduleUiState
import ui.compose.ProvideContentColorTextStyle

/**
 * The schedule page: a header with share, the channel and weekday filters, and the filtered dramas.
 * Every user action goes to onIntent; the screen holds no state of its own. Texts and icons are drawn
 * white, on the app's dark theme (Theme.App.Dark).
 */
@Composable
fun ScheduleScreen(
    uiState: ScheduleUiState,
    onIntent: (ScheduleIntent) -> Unit,
) = ProvideContentColorTextStyle(Color.White, TextStyle.Default) {
    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = uiState.schedule?.title.orEmpty(), modifier = Modifier.weight(1f))
            IconButton(onClick = { onIntent(ScheduleIntent.Load) }) {
                Icon(Icons.Filled.Share, contentDescription = null)
            }
        }
        FilterRow(uiState.channelList, uiState.selectedChannel) { onIntent(ScheduleIntent.SelectChannel(it)) }
        FilterRow(uiState.weekList, uiState.selectedWeek) { onIntent(ScheduleIntent.SelectWeek(it)) }
        when {
            uiState.isLoading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
            uiState.error != null -> Text(text = uiState.error, modifier = Modifier.padding(16.dp))
            else -> LazyColumn(modifier = Modifier.fillMaxSize()) {
                itemsIndexed(uiState.filteredInfo) { index, info ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onIntent(ScheduleIntent.DramaClick(info, index)) }
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(text = info.name.orEmpty())
                            Text(text = listOfNotNull(info.weekday, info.time).joinToString(" "))
                        }
                        val dramaId = info.dramaId.toString()
                        IconButton(onClick = { onIntent(ScheduleIntent.ToggleFavorite(dramaId)) }) {
                            Icon(
                                if (dramaId in uiState.favoriteIds) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                                contentDescription = null,
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun FilterRow(values: List<String>, selected: String?, onSelect: (String) -> Unit) {
    LazyRow(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        items(values) { value ->
            FilterChip(selected = value == selected, onClick = { onSelect(value) }, label = { Text(value) })
        }
    }
}
