package com.selroren.app.worker

import java.util.Calendar

/**
 * Milliseconds from now to the next local hour:minute: later today, or tomorrow when that time has
 * already come.
 */
internal fun millisUntilNext(hour: Int, minute: Int): Long {
    val now = Calendar.getInstance()
    val next = (now.clone() as Calendar).apply {
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        if (!after(now)) add(Calendar.DAY_OF_YEAR, 1)
    }
    return next.timeInMillis - now.timeInMillis
}
