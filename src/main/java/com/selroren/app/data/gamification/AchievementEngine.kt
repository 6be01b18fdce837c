/*
 * Builds a fixed list of nine achievements from two inputs: the current streak and the count of
 * learned words. Nothing is stored, and each call recomputes everything from its arguments.
 * Unlocked state therefore follows the inputs, so a streak that resets to 1 locks the streak
 * achievements again. There are five streak thresholds (3, 7, 30, 100, 365) and four vocabulary
 * thresholds (10, 25, 100, 500).
 */
package com.selroren.app.data.gamification

import com.selroren.app.data.model.Word

object AchievementEngine {
    /**
     * Every streak achievement shares currentStreak, and every vocabulary one shares the learned
     * count. Example: a streak of 8 with 12 learned words unlocks streak_3, streak_7 and words_10,
     * while streak_30 shows 8 of 30.
     */
    fun calculateAchievements(currentStreak: Int, allWords: List<Word>): List<Achievement> {
        // Counts only words whose isLearned is true, so an empty list gives 0 and leaves every
        // vocabulary achievement locked.
        val learnedWordsCount = allWords.count { it.isLearned }

        // Lists streak achievements first, then vocabulary ones, each by ascending target.
        // Progress is not capped, so a streak of 40 shows 40 against a target of 30.
        return listOf(
            // Logros de Lectura / Racha
            Achievement(
                id = "streak_3",
                title = "Iniciador del Hábito",
                description = "Mantén 3 días consecutivos de lectura activa.",
                category = AchievementCategory.STREAK,
                iconEmoji = "📖",
                currentProgress = currentStreak,
                targetProgress = 3
            ),
            Achievement(
                id = "streak_7",
                title = "Semana de Constancia",
                description = "Completa 7 días seguidos descubriendo vocabulario.",
                category = AchievementCategory.STREAK,
                iconEmoji = "🌿",
                currentProgress = currentStreak,
                targetProgress = 7
            ),
            Achievement(
                id = "streak_30",
                title = "Hábito Consolidado",
                description = "Mantén tu disciplina de lectura durante 30 días.",
                category = AchievementCategory.STREAK,
                iconEmoji = "🏛️",
                currentProgress = currentStreak,
                targetProgress = 30
            ),
            Achievement(
                id = "streak_100",
                title = "Lector Incansable",
                description = "Alcanza los 100 días consecutivos cultivando tu lenguaje.",
                category = AchievementCategory.STREAK,
                iconEmoji = "📜",
                currentProgress = currentStreak,
                targetProgress = 100
            ),
            Achievement(
                id = "streak_365",
                title = "Maestría Anual",
                description = "365 días de enriquecimiento cultural continuo.",
                category = AchievementCategory.STREAK,
                iconEmoji = "✨",
                currentProgress = currentStreak,
                targetProgress = 365
            ),

            // Logros de Vocabulario
            Achievement(
                id = "words_10",
                title = "Primer Umbral",
                description = "Descubre e interioriza tus primeras 10 palabras.",
                category = AchievementCategory.VOCABULARY,
                iconEmoji = "🌱",
                currentProgress = learnedWordsCount,
                targetProgress = 10
            ),
            Achievement(
                id = "words_25",
                title = "Explorador del Lenguaje",
                description = "Comprende y asimila 25 términos en contexto.",
                category = AchievementCategory.VOCABULARY,
                iconEmoji = "🔍",
                currentProgress = learnedWordsCount,
                targetProgress = 25
            ),
            Achievement(
                id = "words_100",
                title = "Coleccionista",
                description = "Haz tuyas 100 palabras de nuestro acervo cultural.",
                category = AchievementCategory.VOCABULARY,
                iconEmoji = "📚",
                currentProgress = learnedWordsCount,
                targetProgress = 100
            ),
            Achievement(
                id = "words_500",
                title = "Erudito",
                description = "Domina 500 palabras y expande tu capacidad expresiva.",
                category = AchievementCategory.VOCABULARY,
                iconEmoji = "🖋️",
                currentProgress = learnedWordsCount,
                targetProgress = 500
            )
        )
    }
}
