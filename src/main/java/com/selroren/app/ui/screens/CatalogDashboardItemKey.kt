/*
 * Turns a per-work key function into the per-index key a lazy list asks for, via items[index].
 */
package com.selroren.app.ui.screens

import com.selroren.app.data.model.WorkItem

internal class CatalogDashboardItemKey(
    private val key: (WorkItem) -> Any,
    private val items: List<WorkItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
