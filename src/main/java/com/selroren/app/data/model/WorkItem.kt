/*
 * Holds one literary work's metadata, size figures and flags; omitted arguments yield an
 * undownloaded, unfavorited single-chapter short story with an empty moral.
 */
package com.selroren.app.data.model

data class WorkItem(
    val id: Long = 0,
    val title: String,
    val author: String,
    val epochOrCategory: String,
    val synopsis: String,
    val moral: String = "",
    val wordCount: Int,
    val estimatedSizeKb: Int,
    val totalChapters: Int = 1,
    val workType: WorkType = WorkType.SHORT_STORY,
    val isDownloaded: Boolean = false,
    val isFavoriteWork: Boolean = false
)
