/*
 * Draws one fixed-width library card from a WorkItem and sends its taps to the caller's callbacks.
 * The card keeps no state, so any change of download or favourite state shows only when a new item
 * is passed in. A tap on the card itself opens the work, while the icon buttons inside it handle
 * their own taps for download, removal or favourite. The bottom row shows either the downloaded
 * label with a delete button or a single download button, chosen by isDownloaded.
 */
package com.selroren.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.StarBorder
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.selroren.app.data.model.WorkItem

/**
 * A narrow library card: tapping it opens the work. A downloaded work offers removal of its
 * download, any other work a download button. The favourite button is shown only when
 * onToggleFavorite is given.
 */
@Composable
fun CompactWorkCardItem(
    item: WorkItem,
    onOpen: () -> Unit,
    onDownload: () -> Unit,
    onDelete: () -> Unit,
    onToggleFavorite: (() -> Unit)? = null,
) {
    // Fixed at 200 dp wide so the cards line up evenly in a horizontal row. The height follows the
    // content.
    Card(
        onClick = onOpen,
        modifier = Modifier.width(200.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.secondary.copy(alpha = 0.5f)),
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            // Up to two lines, so a card can be one title line taller than its neighbours.
            Text(
                text = item.title,
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Bold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = item.author,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // Prints the raw estimatedSizeKb number with a "KB" suffix and no unit conversion:
            // 2048 reads as "2048 KB".
            Text(
                text = "${item.estimatedSizeKb} KB",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Exactly one of the delete and download buttons is present. The delete button
                // gets the "Descargada" label beside it.
                if (item.isDownloaded) {
                    Text(
                        text = "Descargada",
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.primary,
                    )
                    IconButton(onClick = onDelete) {
                        Icon(
                            imageVector = Icons.Default.Delete,
                            contentDescription = "Eliminar descarga",
                            tint = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                } else {
                    IconButton(onClick = onDownload) {
                        Icon(
                            imageVector = Icons.Default.Download,
                            contentDescription = "Descargar",
                            tint = MaterialTheme.colorScheme.primary,
                        )
                    }
                }
                // A weighted spacer takes the row's remaining width, which pushes the favourite
                // button to the right edge.
                Spacer(modifier = Modifier.weight(1f))
                // With a null callback nothing is drawn here, and the spacer simply fills the rest
                // of the row.
                if (onToggleFavorite != null) {
                    IconButton(onClick = onToggleFavorite) {
                        // The icon, description and tint all follow isFavoriteWork. The star flips
                        // only when the caller passes an item with the new value.
                        Icon(
                            imageVector = if (item.isFavoriteWork) Icons.Default.Star else Icons.Outlined.StarBorder,
                            contentDescription = if (item.isFavoriteWork) "Quitar de favoritas" else "Marcar como favorita",
                            tint = if (item.isFavoriteWork) {
                                MaterialTheme.colorScheme.secondary
                            } else {
                                MaterialTheme.colorScheme.onSurfaceVariant
                            },
                        )
                    }
                }
            }
        }
    }
}
