package com.selroren.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.selroren.app.data.model.WorkItem

/**
 * One category of the library: its name above a horizontal row of work cards. Without
 * onToggleFavorite the cards show no favourite button.
 */
@Composable
fun CategoryCarousel(
    category: String,
    works: List<WorkItem>,
    onOpen: (WorkItem) -> Unit,
    onDownload: (WorkItem) -> Unit,
    onDelete: (Long) -> Unit,
    onToggleFavorite: ((WorkItem) -> Unit)? = null,
) {
    // onDelete takes only a Long, where the other callbacks take the whole work.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = category,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onSurface,
        )
        // An empty works list still shows the category name above an empty row.
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Keys come from work ids, so ids must be unique within works; stable keys keep each
            // card's state with its work when the list changes order.
            items(
                count = works.size,
                key = CategoryCarouselItemKey(key = { it.id }, items = works),
                contentType = CategoryCarouselItemContentType(
                    contentType = CategoryCarouselNullContentType,
                    items = works,
                ),
                // Invoked from a lambda: an instance of a class with a composable function supertype
                // cannot be handed to Compose as the function value itself.
                itemContent = { index ->
                    CategoryCarouselItemContent(
                        items = works,
                        onOpen = onOpen,
                        onDownload = onDownload,
                        onDelete = onDelete,
                        onToggleFavorite = onToggleFavorite,
                    ).invoke(this, index)
                },
            )
        }
    }
}
