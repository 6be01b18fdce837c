/*
 * Maps each SyncResult state onto the dialog body: a description while idle, a spinner while
 * syncing, the message plus a word count on success, and the message in the error color on
 * failure. The caller owns the state and runs the sync. The dialog only raises onSync and
 * onDismiss and does not close itself when a sync ends.
 */
package com.selroren.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.selroren.app.data.remote.SyncResult

/**
 * Dialog that starts a content sync with onSync and shows the state of the last one; the sync
 * button is disabled while a sync is running.
 */
@Composable
fun SyncContentDialog(syncResult: SyncResult, onSync: () -> Unit, onDismiss: () -> Unit) {
    // Tapping outside or pressing back calls onDismiss in every state, including while a sync is
    // running.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Sincronizar contenido") },
        text = {
            when (syncResult) {
                // Idle and Syncing are matched by equality. Success and Error are matched by type
                // because their message and count are read from them.
                SyncResult.Idle -> Text(
                    text = "Descarga del servidor las obras, el vocabulario, las citas y los ejercicios más recientes.",
                    style = MaterialTheme.typography.bodyMedium
                )
                SyncResult.Syncing -> Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
                    Text("Sincronizando…", style = MaterialTheme.typography.bodyMedium)
                }
                is SyncResult.Success -> Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(syncResult.message, style = MaterialTheme.typography.bodyMedium)
                    // The count follows the server message, e.g. 42 palabras sincronizadas, with
                    // no separate wording for 1 or 0.
                    Text(
                        text = "${syncResult.count} palabras sincronizadas",
                        style = MaterialTheme.typography.bodyMedium,
                        fontWeight = FontWeight.Bold,
                        color = MaterialTheme.colorScheme.primary
                    )
                }
                is SyncResult.Error -> Text(
                    text = syncResult.message,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.error
                )
            }
        },
        confirmButton = {
            Button(onClick = onSync, enabled = syncResult != SyncResult.Syncing) {
                // Enabled in every state but Syncing, so a finished or failed sync can be run
                // again from the same dialog.
                Text("Sincronizar")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("Cerrar")
            }
        }
    )
}
