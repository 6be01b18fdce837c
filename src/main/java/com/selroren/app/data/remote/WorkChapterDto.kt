package com.selroren.app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if work_id, chapter_index, title or content is missing; a missing id becomes 0.
 */
@Serializable
data class WorkChapterDto(
    val id: Long = 0,
    @SerialName("work_id") val workId: Long,
    @SerialName("chapter_index") val chapterIndex: Int,
    val title: String,
    val content: String
)
