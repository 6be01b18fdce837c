/*
 * Immutable record of one quotation with its author, source work, category, related terms and
 * favorite flag.
 */
package com.selroren.app.data.model

data class VoiceQuote(
    val id: String,
    val quote: String,
    val author: String,
    val work: String,
    val year: String = "",
    val category: String,
    val relatedTerms: List<String> = emptyList(),
    val isFavorite: Boolean = false
)
