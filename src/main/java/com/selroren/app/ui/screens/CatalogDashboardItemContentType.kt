/*
 * Turns a per-work content-type function into the per-index form by reading items[index] first.
 */
package com.selroren.app.ui.screens

import com.selroren.app.data.model.WorkItem

internal class CatalogDashboardItemContentType(
    private val contentType: (WorkItem) -> Any?,
    private val items: List<WorkItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
