package com.selroren.app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Wire shape for a glossary term.
@Serializable
data class GlossaryDto(
    val id: Long,
    @SerialName("work_id")
    val workId: Long? = null,
    val term: String? = "",
    @SerialName("contextual_meaning")
    val contextualMeaning: String? = "",
    @SerialName("contextual_nuance")
    val contextualNuance: String? = "",
    @SerialName("contextual_example")
    val contextualExample: String? = "",
    @SerialName("work_title_context")
    val workTitleContext: String? = "",
)
