/*
 * Computes achievements for the view-model layer by passing the streak and word list unchanged to
 * AchievementEngine.
 */
package com.selroren.app.ui.viewmodel

import com.selroren.app.data.gamification.Achievement
import com.selroren.app.data.gamification.AchievementEngine
import com.selroren.app.data.model.Word

/**
 * Proxy helper for AchievementEngine.
 */
fun calculateAchievements(streak: Int, words: List<Word>): List<Achievement> {
    return AchievementEngine.calculateAchievements(streak, words)
}
