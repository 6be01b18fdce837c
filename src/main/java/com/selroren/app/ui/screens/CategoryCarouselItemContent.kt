/*
 * Renders one carousel entry. It picks the work at the given index and hands CompactWorkCardItem
 * callbacks that already close over it, so the card's handlers take no arguments.
 */
package com.selroren.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.selroren.app.data.model.WorkItem

internal class CategoryCarouselItemContent(
    private val items: List<WorkItem>,
    private val onOpen: (WorkItem) -> Unit,
    private val onDownload: (WorkItem) -> Unit,
    private val onDelete: (Long) -> Unit,
    private val onToggleFavorite: ((WorkItem) -> Unit)? = null,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if the index is outside items, so the carousel's item count must match
        // items.size.
        val item = items[index]

        CompactWorkCardItem(
            item,
            remember(onOpen, item) { { onOpen(item) } },
            remember(onDownload, item) { { onDownload(item) } },
            remember(onDelete, item) { { onDelete(item.id) } },
            remember(onToggleFavorite, item) { onToggleFavorite?.let { toggle -> { toggle(item) } } }
        )
    }
}
