/*
 * Checks that OrthographyEngine.generateExercise offers exactly two options, with the term as the
 * correct one and one misspelling as the other. It also pins which misspelling each letter pattern
 * produces, the fallback for a term without one, and how capitals are kept.
 */
package com.selroren.app.domain

import com.selroren.app.data.model.Word
import org.junit.Assert.assertEquals
import org.junit.Test

class OrthographyEngineTest {
    /** The option that is not the term; checks the exercise offers exactly the term and it. */
    private fun distractor(term: String): String {
        val exercise = OrthographyEngine.generateExercise(Word(wordNumber = 1, term = term, definition = ""))
        assertEquals(term, exercise.correctOption)
        // Two distinct options means the distractor differs from the term.
        assertEquals(2, exercise.options.toSet().size)
        return exercise.options.single { it != term }
    }

    @Test
    fun eachLetterGroupGivesTheFirstDistractor() {
        val expected = mapOf(
            "bala" to "vala",
            "vaca" to "baca",
            "cima" to "sima",
            "cocina" to "cosina",
            "mesa" to "meca",
            "gente" to "jente",
            "gigante" to "jigante",
            "jamón" to "gamón",
            "hora" to "ora",
            "ola" to "hola",
            "llama" to "yama",
            "yermo" to "llermo",
        )
        // Comparing whole maps lets a failure list every wrong distractor at once.
        assertEquals(expected, expected.mapValues { distractor(it.key) })
    }

    @Test
    fun fallbackAndCapitalisedDistractor() {
        // prado has none of the letter groups above, and its distractor adds an s.
        assertEquals("prados", distractor("prado"))
        assertEquals("Vala", distractor("Bala"))
        // Dropping the initial h capitalises the next letter and keeps its accent.
        assertEquals("Álito", distractor("Hálito"))
    }
}
