/*
 * Tracks progress toward a target. By default isUnlocked is true once currentProgress reaches
 * targetProgress, for example at 3 of 3.
 */
package com.selroren.app.data.gamification

data class Achievement(
    val id: String,
    val title: String,
    val description: String,
    val category: AchievementCategory,
    val iconEmoji: String,
    val currentProgress: Int,
    val targetProgress: Int,
    val isUnlocked: Boolean = currentProgress >= targetProgress
)
