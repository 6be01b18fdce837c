/*
 * Turns one WorkItem into the body of a dashboard card, returned as a composable lambda. The body
 * is four stacked text lines: title, author, category and download state. Only the title is
 * limited to a line; the other three have no limit and can wrap, so card heights can differ.
 */
package com.selroren.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.selroren.app.data.model.WorkItem

/**
 * Content of a dashboard card: title, author, category and whether the work is downloaded. A
 * function returning the lambda, since Compose cannot call a class instance as its content.
 */
internal fun CatalogDashboardWorkContent(
    item: WorkItem,
): @Composable () -> Unit = {
    Column(modifier = Modifier.padding(12.dp)) {
        // One line with an ellipsis. The three lines below it are not truncated.
        Text(
            text = item.title,
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Text(
            text = item.author,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Text(
            text = item.epochOrCategory,
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.secondary,
        )
        // The label follows isDownloaded as it was when this lambda was built. The card shows a
        // new state only when it is recomposed with an updated item.
        Text(
            text = if (item.isDownloaded) "Descargada" else "No descargada",
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.primary,
        )
    }
}
