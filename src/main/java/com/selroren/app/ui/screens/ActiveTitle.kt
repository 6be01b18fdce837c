package com.selroren.app.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Title of the open work in the top bar, cut to one line with an ellipsis when it does not fit.
 */
@Composable
fun ActiveTitle(title: String) {
    // One line with an ellipsis keeps the top bar at a fixed height however long the title is.
    Text(
        text = title,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = MaterialTheme.typography.labelMedium,
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
}
