package com.selroren.app.domain

import com.selroren.app.data.model.Word

object OrthographyEngine {
    /**
     * Generates a spelling exercise from an academic word.
     * Looks at commonly confused letter groups (b/v, c/s, g/j, h, ll/y) to build a misspelled distractor
     * that is offered alongside the correct spelling.
     */
    fun generateExercise(word: Word): OrthographyExercise {
        val term = word.term
        val cleanTerm = term.lowercase()
        
        // Match patterns and generate misspelled candidates
        val alternatives = mutableSetOf<String>()
        
        if (cleanTerm.contains("b")) {
            alternatives.add(cleanTerm.replaceFirst("b", "v"))
        } else if (cleanTerm.contains("v")) {
            alternatives.add(cleanTerm.replaceFirst("v", "b"))
        }

        // Swap c only where it sounds soft (before e or i); otherwise try s→c.
        if (cleanTerm.contains("c") && (cleanTerm.contains("ce") || cleanTerm.contains("ci"))) {
            alternatives.add(cleanTerm.replaceFirst(Regex("c(?=[ei])"), "s"))
        } else if (cleanTerm.contains("s")) {
            alternatives.add(cleanTerm.replaceFirst("s", "c"))
        }

        if (cleanTerm.contains("ge")) {
            alternatives.add(cleanTerm.replaceFirst("ge", "je"))
        } else if (cleanTerm.contains("gi")) {
            alternatives.add(cleanTerm.replaceFirst("gi", "ji"))
        } else if (cleanTerm.contains("j")) {
            alternatives.add(cleanTerm.replaceFirst("j", "g"))
        }

        if (cleanTerm.startsWith("h")) {
            // A term that is just "h" yields an empty distractor here, but the earlier candidates
            // come first when any exist.
            alternatives.add(cleanTerm.removePrefix("h"))
        } else if (cleanTerm.first() in "aeiouáéíóú") {
            // A silent h is only confused before a vowel, so other terms go on to ll/y or the
            // fallback.
            alternatives.add("h$cleanTerm")
        }

        if (cleanTerm.contains("ll")) {
            alternatives.add(cleanTerm.replaceFirst("ll", "y"))
        } else if (cleanTerm.contains("y")) {
            alternatives.add(cleanTerm.replaceFirst("y", "ll"))
        }

        // First candidate that differs from the original, or a plural-like fallback
        val invalidOption = alternatives.firstOrNull { it != cleanTerm } ?: (cleanTerm + "s")
        val correctOption = term
        
        // Capitalise the distractor's first letter if the correct option starts with a capital letter
        val displayOption = if (term.first().isUpperCase()) {
            invalidOption.replaceFirstChar { it.uppercase() }
        } else {
            invalidOption
        }

        // Order is random per call, so the correct answer's position can't be assumed; compare
        // against correctOption instead.
        val options = listOf(correctOption, displayOption).shuffled()
        
        val explanation = if (word.etymology.isNotBlank()) {
            "Etimología: ${word.etymology}"
        } else if (word.usageNuance.isNotBlank()) {
            "Matiz de uso: ${word.usageNuance}"
        } else {
            "Grafía académica normativa fijada en el acervo de DAR ARAM."
        }

        return OrthographyExercise(
            id = "ortho_${word.id}_${System.currentTimeMillis()}",
            word = word,
            prompt = "¿Cuál es la grafía correcta?",
            options = options,
            correctOption = correctOption,
            ruleExplanation = explanation
        )
    }
}
