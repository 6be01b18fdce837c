/*
 * Holds one spelling question; correctOption is one of the entries in options.
 */
package com.selroren.app.domain

import com.selroren.app.data.model.Word

data class OrthographyExercise(
    val id: String,
    val word: Word,
    val prompt: String,
    val options: List<String>,
    val correctOption: String,
    val ruleExplanation: String
)
