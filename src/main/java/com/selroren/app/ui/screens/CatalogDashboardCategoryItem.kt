/*
 * Adapts one category and its works into the composable item lambda a lazy list expects. Invoking
 * it passes the category, the works and every callback to CategoryCarousel unchanged.
 */
package com.selroren.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.selroren.app.data.model.WorkItem

internal class CatalogDashboardCategoryItem(
    private val category: String,
    private val works: List<WorkItem>,
    private val onOpen: (WorkItem) -> Unit,
    private val onDownload: (WorkItem) -> Unit,
    private val onDelete: (Long) -> Unit,
    private val onToggleFavorite: ((WorkItem) -> Unit)? = null,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        CategoryCarousel(category, works, onOpen, onDownload, onDelete, onToggleFavorite)
    }
}
