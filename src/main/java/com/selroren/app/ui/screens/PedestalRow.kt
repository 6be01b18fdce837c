/*
 * Lays out a list of FirstCirclePedestal as cards sharing one row. Everything that differs between
 * a free and an occupied pedestal comes from isOccupied. That one flag picks the container colour,
 * border, number colour and name weight. The row holds no state and sends no events, so it redraws
 * only from the list it is given.
 */
package com.selroren.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.selroren.app.data.model.FirstCirclePedestal

/**
 * A row of pedestal cards, each half the width, so a single pedestal leaves the other half empty.
 * Occupied pedestals use the secondary (gold) roles, free ones the muted surface roles.
 */
@Composable
fun PedestalRow(pedestals: List<FirstCirclePedestal>) {
    // The gap between cards is 12 dp, and the cards split what remains of the width.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // isOccupied is read once per pedestal, and every colour choice below uses that value.
        pedestals.forEach { pedestal ->
            val occupied = pedestal.isOccupied
            // With weight 1 each, the width is split equally among all cards in the row. Two
            // pedestals give two halves, and three would give thirds.
            Card(
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(14.dp),
                colors = CardDefaults.cardColors(
                    containerColor = if (occupied) MaterialTheme.colorScheme.secondaryContainer
                    else MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
                ),
                border = BorderStroke(
                    1.dp,
                    if (occupied) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.outlineVariant
                )
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(14.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The number is shown with its "Nº" prefix, for example "Nº 3".
                    Text(
                        text = "Nº ${pedestal.number}",
                        style = MaterialTheme.typography.labelMedium,
                        fontWeight = FontWeight.Bold,
                        color = if (occupied) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.outline
                    )
                    // The name is centred because it can wrap inside a narrow card. It is bold
                    // only when the pedestal is occupied.
                    Text(
                        text = pedestal.displayName,
                        style = MaterialTheme.typography.titleSmall,
                        fontWeight = if (occupied) FontWeight.Bold else FontWeight.Normal,
                        textAlign = TextAlign.Center,
                        color = if (occupied) MaterialTheme.colorScheme.onSecondaryContainer else MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    // The year is shown as given, in the same muted colour whether or not the
                    // pedestal is occupied.
                    Text(
                        text = pedestal.year,
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
        }
        // With exactly one pedestal, the spacer takes the second equal share, so the card keeps
        // half the width instead of stretching across the row. An empty list leaves an empty row.
        if (pedestals.size == 1) {
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}
