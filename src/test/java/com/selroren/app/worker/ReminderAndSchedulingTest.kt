/*
 * Checks on WorkManager's test instance that ChallengeScheduler keeps one daily work due at the
 * next midnight, and that VocabViewModel.setDailyReminder schedules, replaces, runs and cancels
 * the reading reminder. Scheduled times are compared with nextAt, the next local occurrence of an
 * hour and minute, allowing a minute of difference because the test and the scheduler read the
 * clock at different moments. pending drops finished and cancelled entries, so a replaced or
 * cancelled reminder no longer counts.
 */
package com.selroren.app.worker

import android.app.Notification
import android.app.NotificationManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.selroren.app.MainActivity
import com.selroren.app.VocabApplication
import com.selroren.app.testing.freshApp
import com.selroren.app.testing.waitFor
import com.selroren.app.ui.viewmodel.VocabViewModel
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The widget's midnight schedule and the daily reading reminder, on WorkManager's test instance. */
@RunWith(RobolectricTestRunner::class)
class ReminderAndSchedulingTest {
    private lateinit var app: VocabApplication
    private lateinit var workManager: WorkManager

    @Before
    fun setUp() {
        app = freshApp()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        workManager = WorkManager.getInstance(app)
    }

    @Test
    fun schedulingOnEveryStartLeavesOneDailyWorkAtNextMidnight() {
        ChallengeScheduler.scheduleDailyMidnightUpdate(app)
        val first = pending(ChallengeScheduler.WORK_NAME).single()
        // Scheduling again, as on each start, must keep the first work rather than add or replace
        // one.
        ChallengeScheduler.scheduleDailyMidnightUpdate(app)

        val works = workManager.getWorkInfosForUniqueWork(ChallengeScheduler.WORK_NAME).get()
        // Includes finished entries, so a replaced work would show up here as a second id.
        assertEquals(listOf(first.id), works.map { it.id })
        assertNear(nextAt(hour = 0, minute = 0), first.nextScheduleTimeMillis)
        // Repeats every 24 hours.
        assertEquals(TimeUnit.DAYS.toMillis(1), first.periodicityInfo?.repeatIntervalMillis)
    }

    @Test
    fun reminderIsScheduledReplacedRunAndCancelledThroughTheViewModel() {
        val viewModel = VocabViewModel(app)
        viewModel.setDailyReminder(enabled = true, hour = 7, minute = 30)
        val first = pending(DailyReadingReminderWorker.WORK_NAME).single()
        assertNear(nextAt(hour = 7, minute = 30), first.nextScheduleTimeMillis)

        // A new time replaces the reminder: the pending work has a new id and is due at the new
        // time.
        viewModel.setDailyReminder(enabled = true, hour = 21, minute = 15)
        val second = pending(DailyReadingReminderWorker.WORK_NAME).single()
        assertNotEquals(first.id, second.id)
        assertNear(nextAt(hour = 21, minute = 15), second.nextScheduleTimeMillis)

        // Marking the delay as met runs the reminder worker, which must post a single notification
        // that opens MainActivity.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(second.id)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor { notifications.allNotifications.isNotEmpty() }
        val notification = notifications.allNotifications.single()
        assertEquals("Hora de leer", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Tu lectura diaria te espera en DAR ARAM.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component?.className)

        // Turning the reminder off leaves no pending work.
        viewModel.setDailyReminder(enabled = false)
        assertTrue(pending(DailyReadingReminderWorker.WORK_NAME).isEmpty())
    }

    private fun pending(name: String): List<WorkInfo> =
        workManager.getWorkInfosForUniqueWork(name).get().filter { !it.state.isFinished }

    /** The next local time at hour:minute, today if still ahead, else tomorrow. */
    private fun nextAt(hour: Int, minute: Int): Long {
        val now = Calendar.getInstance()
        val next = (now.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            // A time equal to now counts as passed: at exactly 07:30:00.000, nextAt(7, 30) gives
            // tomorrow's 07:30.
            if (!after(now)) add(Calendar.DAY_OF_YEAR, 1)
        }
        return next.timeInMillis
    }

    private fun assertNear(expected: Long, actual: Long) {
        // Allows less than 60 s of difference either way.
        assertTrue("expected $expected, was $actual", abs(expected - actual) < 60_000)
    }
}
