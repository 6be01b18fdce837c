package com.selroren.app.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.selroren.app.data.database.VocabDatabase
import com.selroren.app.widget.WordChallengeWidgetProvider

/**
 * Moves the widget on to its next item: the next glossary term of the source work chosen on the
 * Progress tab when there is one, else the next word; the item shown is stamped as last shown.
 */
class WidgetChallengeWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val db = VocabDatabase.getDatabase(applicationContext)
        val prefs = applicationContext.getSharedPreferences("selroren_session_prefs", Context.MODE_PRIVATE)
        val sourceWorkId = prefs.getLong("widget_source_work_id", -1L)
        val now = System.currentTimeMillis()

        val glossary = if (sourceWorkId != -1L) db.catalogDao().getNextWidgetGlossaryTerm(sourceWorkId, now) else null
        if (glossary != null) {
            db.catalogDao().updateGlossaryWidgetLastShown(glossary.id, now)
            WordChallengeWidgetProvider.updateWidgetContent(applicationContext, glossary)
            return Result.success()
        }
        val word = db.wordDao().getNextWidgetWord(now)
        if (word != null) {
            db.wordDao().updateWidgetLastShown(word.id, now)
            WordChallengeWidgetProvider.updateWidgetContent(applicationContext, word)
        }
        return Result.success()
    }
}
