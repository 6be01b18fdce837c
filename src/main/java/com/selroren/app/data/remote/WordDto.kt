/*
 * Holds one word entry as read from or written to JSON, with snake_case keys mapped to Kotlin
 * property names through SerialName.
 */
package com.selroren.app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing wordNumber, term or definition makes decoding fail, since they have no defaults. Other
 * absent keys take their defaults, so length becomes term.length (a term "dusk" gives 4). An
 * explicit JSON null stays null rather than falling back to the default.
 */
@Serializable
data class WordDto(
    val id: Long = 0,
    @SerialName("word_number") val wordNumber: Int,
    val term: String,
    val definition: String,
    val etymology: String? = "",
    @SerialName("usage_nuance") val usageNuance: String? = "",
    @SerialName("context_sentence") val contextSentence: String? = "",
    @SerialName("work_id") val workId: Long? = 1,
    val length: Int = term.length,
    val synonyms: List<String>? = emptyList(),
    val antonyms: List<String>? = emptyList(),
    val examples: List<String>? = emptyList(),
    val lemma: String? = "",
    val variants: List<String>? = emptyList(),
    @SerialName("contextual_meaning") val contextualMeaning: String? = "",
    @SerialName("contextual_nuance") val contextualNuance: String? = "",
    @SerialName("contextual_example") val contextualExample: String? = "",
    @SerialName("work_title_context") val workTitleContext: String? = "",
    @SerialName("root_id") val rootId: Long? = null,
    @SerialName("semantic_tags") val semanticTags: List<String>? = emptyList(),
    @SerialName("recognition_badge") val recognitionBadge: String? = ""
)
