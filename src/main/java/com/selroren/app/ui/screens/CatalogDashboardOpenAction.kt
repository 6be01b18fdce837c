package com.selroren.app.ui.screens

import com.selroren.app.data.model.WorkItem

/**
 * Click action of a dashboard card: a downloaded work is opened, any other work is downloaded.
 */
internal class CatalogDashboardOpenAction(
    private val item: WorkItem,
    private val onOpen: (WorkItem) -> Unit,
    private val onDownload: (WorkItem) -> Unit,
) : () -> Unit {
    /**
     * Only isDownloaded decides: a card for a work not yet downloaded starts its download and
     * never opens it.
     */
    override fun invoke() {
        if (item.isDownloaded) onOpen(item) else onDownload(item)
    }
}
