package com.selroren.app.data.gamification

import android.content.Context
import android.content.SharedPreferences
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Keeps the daily streak in SharedPreferences, keyed by local calendar date.
 */
class StreakManager(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("vocab_streak_prefs", Context.MODE_PRIVATE)
    /**
     * SimpleDateFormat is not thread-safe, so this shared instance must not be used from several
     * threads at once.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    /**
     * Evalúa la fecha actual contra la última fecha activa guardada y devuelve los datos actualizados de la racha.
     */
    fun updateAndGetStreak(): StreakData {
        // Dates compare as strings, so today and yesterday must use the same format.
        val todayStr = dateFormat.format(Date())
        // An empty string means the streak has never been recorded.
        val lastActiveStr = prefs.getString("last_active_date", "") ?: ""
        var currentStreak = prefs.getInt("current_streak", 0)
        var longestStreak = prefs.getInt("longest_streak", 0)

        if (lastActiveStr.isBlank()) {
            // Primera vez
            currentStreak = 1
            // The longest streak is set to 1 here as well, so it never trails the current one.
            longestStreak = 1
            // Saving today's date makes later calls on the same day return early without counting
            // again.
            saveData(todayStr, currentStreak, longestStreak)
        } else if (lastActiveStr != todayStr) {
            // Verificar si ayer fue el último día activo
            val yesterdayCal = Calendar.getInstance()
            // Calendar arithmetic handles month and year boundaries; for example, 2024-03-01 minus
            // one day gives 2024-02-29.
            yesterdayCal.add(Calendar.DAY_OF_YEAR, -1)
            val yesterdayStr = dateFormat.format(yesterdayCal.time)

            if (lastActiveStr == yesterdayStr) {
                // Mantiene la racha de reto
                currentStreak++
                if (currentStreak > longestStreak) {
                    longestStreak = currentStreak
                }
                saveData(todayStr, currentStreak, longestStreak)
            } else {
                // Rompió el reto (pasó más de un día). Reiniciar racha.
                currentStreak = 1
                // The longest streak is kept when the current streak resets.
                saveData(todayStr, currentStreak, longestStreak)
            }
        }
        // Si lastActiveStr == todayStr, ya mantiene el reto de hoy. No hacemos cambios.

        return StreakData(
            currentStreak = currentStreak,
            longestStreak = longestStreak,
            lastActiveDate = todayStr
        )
    }

    /**
     * Consulta los datos de la racha sin incrementarla ni verificar la fecha.
     */
    fun getStreakData(): StreakData {
        // Read-only; a day that was missed still shows the old current streak until
        // updateAndGetStreak runs.
        return StreakData(
            currentStreak = prefs.getInt("current_streak", 0),
            longestStreak = prefs.getInt("longest_streak", 0),
            lastActiveDate = prefs.getString("last_active_date", "") ?: ""
        )
    }

    /**
     * All three values go in one editor, so they are committed together; apply writes
     * asynchronously.
     */
    private fun saveData(dateStr: String, currentStreak: Int, longestStreak: Int) {
        prefs.edit()
            .putString("last_active_date", dateStr)
            .putInt("current_streak", currentStreak)
            .putInt("longest_streak", longestStreak)
            .apply()
    }
}
