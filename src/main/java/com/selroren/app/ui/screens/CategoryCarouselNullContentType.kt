/*
 * Gives null for every work, so all carousel items share one content type.
 */
package com.selroren.app.ui.screens

import com.selroren.app.data.model.WorkItem

internal object CategoryCarouselNullContentType : (WorkItem) -> Any? {
    override fun invoke(item: WorkItem): Any? = null
}
