package com.selroren.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The four counts of the Progress tab as labelled cards, two per row.
 */
@Composable
fun progressStatsItem(downloadedWorksCount: Int, wordsLearned: Int, wordsFav: Int, streak: Int) {
    // The list order sets the layout: the first two pairs fill the top row and the last two the
    // bottom row.
    val stats = listOf(
        "Obras descargadas" to downloadedWorksCount,
        "Palabras aprendidas" to wordsLearned,
        "Favoritas" to wordsFav,
        "Racha" to streak
    )
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // chunked(2) turns the four stats into two rows. With an odd count, the last row would
        // hold one card, and its weight would stretch it across the full width.
        stats.chunked(2).forEach { rowStats ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Equal weights split the row between the cards, whatever the length of the
                // numbers.
                rowStats.forEach { (label, value) ->
                    Card(
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(14.dp),
                        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
                    ) {
                        Column(modifier = Modifier.padding(14.dp)) {
                            // The raw count is shown without a unit, so the streak appears as a
                            // bare number.
                            Text(
                                text = value.toString(),
                                style = MaterialTheme.typography.headlineSmall,
                                fontWeight = FontWeight.Bold,
                                color = MaterialTheme.colorScheme.primary
                            )
                            Text(
                                text = label,
                                style = MaterialTheme.typography.labelMedium,
                                color = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                    }
                }
            }
        }
    }
}
