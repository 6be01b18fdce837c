/*
 * Decodes one orthography quiz item with kotlinx.serialization, mapping snake_case JSON keys onto
 * camelCase properties.
 */
package com.selroren.app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing prompt or category key takes its Spanish default; decoding fails if any other field is
 * absent.
 */
@Serializable
data class OrthographyDto(
    val id: String,
    val prompt: String = "¿Cuál es la grafía correcta?",
    @SerialName("correct_option") val correctOption: String,
    @SerialName("incorrect_option") val incorrectOption: String,
    @SerialName("rule_explanation") val ruleExplanation: String,
    val category: String = "Ortografía"
)
