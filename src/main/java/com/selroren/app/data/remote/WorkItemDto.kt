package com.selroren.app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A row of works_catalog; accessLevel is FREE, PRO, SENATE or B2B, and targetInstitution names the
 * institution a B2B work is meant for.
 */
@Serializable
data class WorkItemDto(
    val id: Long,
    val title: String,
    val author: String,
    @SerialName("epoch_or_category") val epochOrCategory: String,
    val synopsis: String = "",
    val moral: String? = "",
    @SerialName("word_count") val wordCount: Int = 0,
    @SerialName("estimated_size_kb") val estimatedSizeKb: Int = 0,
    @SerialName("total_chapters") val totalChapters: Int = 1,
    @SerialName("work_type") val workType: String = "SHORT_STORY",
    @SerialName("access_level") val accessLevel: String = "FREE",
    @SerialName("target_institution") val targetInstitution: String? = null
)
