/*
 * Renders one answer option's text in bold large body type; the RowScope receiver means it can
 * only be called from inside a Row's content.
 */
package com.selroren.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun RowScope.OptionLabel(
    option: String,
) {
    Text(
        text = option,
        style = MaterialTheme.typography.bodyLarge,
        fontWeight = FontWeight.Bold,
        color = MaterialTheme.colorScheme.onSurface,
    )
}
