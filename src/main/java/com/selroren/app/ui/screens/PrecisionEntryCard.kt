/*
 * Draws one PrecisionEntry as a full-width card of stacked text. It holds no state and sends no
 * events. Fixed spacers split the card into three blocks: the title and the two forms, then the
 * explanation and examples, then the source.
 */
package com.selroren.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.selroren.app.data.model.PrecisionEntry

/**
 * One precision entry of the Culture tab: the recommended and the not recommended form, the
 * explanation, the examples and the source.
 */
@Composable
internal fun PrecisionEntryCard(
    entry: PrecisionEntry,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        Column(modifier = Modifier.padding(14.dp)) {
            // The title sits alone at the top, in bold.
            Text(
                text = entry.title,
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onSurface,
            )
            Spacer(modifier = Modifier.height(6.dp))
            // The recommended form uses the tertiary colour and the rejected form the error
            // colour, so the pair can be told apart before reading the labels.
            Text(
                text = "Recomendado: ${entry.recommended}",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.tertiary,
            )
            // The rejected form always follows the recommended one, so the comparison reads top to
            // bottom.
            Text(
                text = "No recomendado: ${entry.notRecommended}",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.error,
            )
            // The 6 dp spacer divides the two forms from the explanation block.
            Spacer(modifier = Modifier.height(6.dp))
            // The explanation is shown in full, with no line limit.
            Text(
                text = entry.explanation,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurface,
            )
            // Each example gets its own bulleted, italic line in list order. With no examples, the
            // explanation is followed directly by the spacer before the source.
            entry.examples.forEach { example ->
                Text(
                    text = "• $example",
                    style = MaterialTheme.typography.bodySmall,
                    fontStyle = FontStyle.Italic,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            Spacer(modifier = Modifier.height(6.dp))
            // The source comes last, in the smallest style, as a citation line.
            Text(
                text = entry.source,
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
