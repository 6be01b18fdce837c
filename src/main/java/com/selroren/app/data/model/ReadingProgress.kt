/*
 * Reading position for a work, timestamped by default at construction.
 */
package com.selroren.app.data.model

data class ReadingProgress(
    val workId: Long,
    val lastPageOrChapter: Int = 0,
    val scrollOffset: Int = 0,
    val lastReadTimestamp: Long = System.currentTimeMillis()
)
