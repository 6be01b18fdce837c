/*
 * Draws one dashboard row for the work at a lazy-list index. The work is shown inside a bordered,
 * rounded Surface. Clicks go to a CatalogDashboardOpenAction built from that work and both
 * callbacks.
 */
package com.selroren.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selroren.app.data.model.WorkItem

internal class CatalogDashboardItemContent(
    private val items: List<WorkItem>,
    private val onOpen: (WorkItem) -> Unit,
    private val onDownload: (WorkItem) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be in range of items, because an index outside it throws. The list's item
        // count should therefore be items.size.
        val item = items[index]

        Surface(
            onClick = remember(item, onOpen, onDownload) {
                CatalogDashboardOpenAction(item, onOpen, onDownload)
            },
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.surface,
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.secondary.copy(alpha = 0.5f)),
            shape = RoundedCornerShape(12.dp),
            content = CatalogDashboardWorkContent(item),
        )
    }
}
