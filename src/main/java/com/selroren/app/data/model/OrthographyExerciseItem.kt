package com.selroren.app.data.model

/**
 * Representa un ítem de ejercicio ortográfico con dos opciones:
 * una correcta y otra incorrecta.
 */
data class OrthographyExerciseItem(
    val id: String,
    val prompt: String,            // El enunciado/tema del ejercicio
    val correctOption: String,     // Forma correcta
    val incorrectOption: String,   // Forma incorrecta
    val ruleExplanation: String,   // Explicación de la regla ortográfica
    val category: String = "Ortografía"
)
