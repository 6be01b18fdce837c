/*
 * Snapshot of the current streak, the longest streak and the last active date string.
 */
package com.selroren.app.data.gamification

data class StreakData(
    val currentStreak: Int,
    val longestStreak: Int,
    val lastActiveDate: String
)
