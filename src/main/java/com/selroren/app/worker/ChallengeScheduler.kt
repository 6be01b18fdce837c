package com.selroren.app.worker

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Schedules the widget's daily change of word at local midnight.
 */
object ChallengeScheduler {
    const val WORK_NAME = "selroren_widget_midnight_update"

    /**
     * Unique periodic work kept across calls, so calling this on every process start leaves one
     * schedule; its first run falls at the next local midnight.
     */
    fun scheduleDailyMidnightUpdate(context: Context) {
        val now = Calendar.getInstance()
        val midnight = (now.clone() as Calendar).apply {
            add(Calendar.DAY_OF_YEAR, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val request = PeriodicWorkRequestBuilder<WidgetChallengeWorker>(1, TimeUnit.DAYS)
            .setInitialDelay(midnight.timeInMillis - now.timeInMillis, TimeUnit.MILLISECONDS)
            .build()
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
    }
}
