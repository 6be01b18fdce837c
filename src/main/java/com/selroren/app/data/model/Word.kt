/*
 * Immutable vocabulary entry holding a term's definition, context, related words, learning flags
 * and review timing values.
 */
package com.selroren.app.data.model

/**
 * length defaults to term.length only at construction, so copy(term = ...) keeps the old value:
 * copying a 5-letter term to a 7-letter one still gives length 5 unless length is passed too.
 */
data class Word(
    val id: Long = 0,
    val wordNumber: Int,
    val term: String,
    val definition: String,
    val etymology: String = "",
    val usageNuance: String = "",
    val contextSentence: String = "",
    val workId: Long = 1,
    val length: Int = term.length,
    val synonyms: List<String> = emptyList(),
    val antonyms: List<String> = emptyList(),
    val examples: List<String> = emptyList(),
    val isLearned: Boolean = false,
    val isFavorite: Boolean = false,
    val lemma: String = "",
    val variants: List<String> = emptyList(),
    val contextualMeaning: String = "",
    val contextualNuance: String = "",
    val contextualExample: String = "",
    val workTitleContext: String = "",
    val lastShownAt: Long = 0,
    val nextReviewAt: Long = 0,
    val rootId: Long? = null,
    val semanticTags: List<String> = emptyList(),
    val recognitionBadge: String = ""
)
