/*
 * Supplies only the 18 dp sync glyph in the muted surface-variant tint; it has no click handling,
 * so the enclosing button decides what a tap does.
 */
package com.selroren.app.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Icon of the top-bar button that opens the content sync dialog.
 */
@Composable
fun SyncIcon() {
    Icon(
        Icons.Default.Sync,
        contentDescription = "Sincronizar contenido",
        modifier = Modifier.size(18.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant
    )
}
