package com.selroren.app.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * Heading of the Progress tab.
 */
@Composable
fun progressHeadingItem() {
    // The heading has no modifier, so its spacing is set by whatever lays it out.
    Text(
        text = "Tu progreso",
        style = MaterialTheme.typography.headlineMedium,
        fontWeight = FontWeight.Bold
    )
}
