/*
 * Renders a single bold, primary-colored heading; its top padding is larger than its bottom
 * padding, which ties each heading to the text below it more than to the section above.
 */
package com.selroren.app.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Heading of one section of the word detail sheet, with space above it.
 */
@Composable
internal fun WordDetailSectionTitle(
    text: String,
) {
    Text(
        text = text,
        modifier = Modifier.padding(top = 14.dp, bottom = 4.dp),
        style = MaterialTheme.typography.titleSmall,
        fontWeight = FontWeight.Bold,
        color = MaterialTheme.colorScheme.primary,
    )
}
