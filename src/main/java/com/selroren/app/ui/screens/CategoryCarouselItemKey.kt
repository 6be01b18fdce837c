/*
 * Turns a per-work key function into the per-index key form, reading items[index] for each call.
 */
package com.selroren.app.ui.screens

import com.selroren.app.data.model.WorkItem

internal class CategoryCarouselItemKey(
    private val key: (WorkItem) -> Any,
    private val items: List<WorkItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
