/*
 * Shows an exercise item's category as a small bold uppercase label, colored for text that sits on
 * a secondary-container surface.
 */
package com.selroren.app.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.selroren.app.data.model.OrthographyExerciseItem

@Composable
internal fun CategoryLabel(
    item: OrthographyExerciseItem,
) {
    // Kotlin's uppercase() is locale-invariant, so the label does not change with device language.
    Text(
        text = item.category.uppercase(),
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
        style = MaterialTheme.typography.labelSmall,
        fontWeight = FontWeight.Bold,
        color = MaterialTheme.colorScheme.onSecondaryContainer,
    )
}
