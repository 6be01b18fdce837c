package com.selroren.app.data.model

/**
 * Representa una entrada de precisión del lenguaje.
 *
 * Cada entrada tiene una forma recomendada y una no recomendada,
 * acompañada de ejemplos y explicación.
 */
data class PrecisionEntry(
    val id: String,
    val title: String,              // Título de la entrada
    val recommended: String,        // Forma recomendada
    val notRecommended: String,     // Forma no recomendada
    val explanation: String,        // Explicación clara y breve
    val category: String,           // Categoría temática
    val examples: List<String>,     // Oraciones de ejemplo
    val source: String = "RAE / ASALE"
)
