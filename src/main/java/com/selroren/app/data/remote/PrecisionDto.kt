/*
 * Holds one remote record pairing a recommended form with a not-recommended one, plus explanation
 * and category, for kotlinx.serialization.
 */
package com.selroren.app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing examples or source keys take the defaults; an explicit JSON null stays null.
 */
@Serializable
data class PrecisionDto(
    val id: String,
    val title: String,
    val recommended: String,
    @SerialName("not_recommended") val notRecommended: String,
    val explanation: String,
    val category: String,
    val examples: List<String>? = emptyList(),
    val source: String? = "RAE / ASALE"
)
