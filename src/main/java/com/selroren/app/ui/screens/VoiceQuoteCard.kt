/*
 * Lays out one quote as a vertical stack: the quote in guillemets and italics, the author, the
 * source work with an optional year, the category and an optional line of related terms. It only
 * reads the VoiceQuote it is given and offers no actions.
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
import com.selroren.app.data.model.VoiceQuote

/**
 * One quote of the Culture tab; the year and the related terms are left out when empty.
 */
@Composable
internal fun VoiceQuoteCard(
    quote: VoiceQuote,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        Column(modifier = Modifier.padding(14.dp)) {
            // The guillemets are added here around the raw quote text.
            Text(
                text = "«${quote.quote}»",
                style = MaterialTheme.typography.bodyLarge,
                fontStyle = FontStyle.Italic,
                color = MaterialTheme.colorScheme.onSurface,
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = "— ${quote.author}",
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.primary,
            )
            // isNotBlank also drops a year made only of spaces: work W with year 1605 shows W,
            // 1605, while a blank year shows just W.
            Text(
                text = if (quote.year.isNotBlank()) "${quote.work}, ${quote.year}" else quote.work,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // The category has no emptiness check and always gets its own Text.
            Text(
                text = quote.category,
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.secondary,
            )
            if (quote.relatedTerms.isNotEmpty()) {
                // Terms are joined with a middle dot, e.g. the list a, b, c becomes a · b · c.
                Text(
                    text = quote.relatedTerms.joinToString(separator = " · "),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}
