package com.selroren.app.ui.screens

/**
 * Formats seconds as m:ss, dropping the fraction; negative values read as 0:00.
 */
internal fun formatPlaybackTime(seconds: Float): String {
    // toInt truncates and maps NaN to 0. For example, 125.7 becomes 125, shown as "2:05".
    val totalSeconds = seconds.toInt().coerceAtLeast(0)
    val minutes = totalSeconds / 60
    val remainder = totalSeconds % 60
    return "$minutes:${remainder.toString().padStart(2, '0')}"
}
