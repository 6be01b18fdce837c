/*
 * Separates achievements driven by consecutive days from those driven by learned words.
 */
package com.selroren.app.data.gamification

enum class AchievementCategory {
    STREAK,
    VOCABULARY
}
