/*
 * Holds one quote decoded by kotlinx.serialization, reading the JSON key related_terms into
 * relatedTerms.
 */
package com.selroren.app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if id, quote, author or category is missing; work, year and relatedTerms take
 * defaults instead.
 */
@Serializable
data class QuoteDto(
    val id: String,
    val quote: String,
    val author: String,
    val work: String? = "",
    val year: String? = "",
    val category: String,
    @SerialName("related_terms") val relatedTerms: List<String>? = emptyList()
)
