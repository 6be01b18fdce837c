package com.selroren.app.worker

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

/**
 * Schedules the widget's daily change of word at local midnight.
 */
object ChallengeScheduler {
    /**
     * This name is what keeps the work unique. Renaming it would enqueue a second schedule and
     * leave the old one running.
     */
    const val WORK_NAME = "selroren_widget_midnight_update"

    /**
     * Unique periodic work kept across calls, so calling this on every process start leaves one
     * schedule; its first run falls at the next local midnight.
     */
    fun scheduleDailyMidnightUpdate(context: Context) {
        // Only the first run is aimed at midnight. Later runs follow the 24-hour period, which
        // WorkManager does not hold to clock time, so they can drift from midnight.
        val request = PeriodicWorkRequestBuilder<WidgetChallengeWorker>(1, TimeUnit.DAYS)
            .setInitialDelay(millisUntilNext(hour = 0, minute = 0), TimeUnit.MILLISECONDS)
            .build()
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
    }
}
