/*
 * Drives a home-screen widget that shows one vocabulary word or one literary glossary term with
 * its context, relations and examples. The two updateWidgetContent overloads render an item into
 * every placed instance and wire taps: the header and term open MainActivity, and the learned
 * button sends a broadcast back to this provider with the item id and whether it is a glossary
 * entry. onReceive handles that broadcast on an IO coroutine. It records the item with a review
 * time three days ahead, fetches the next item, stamps it as shown and renders it. onUpdate only
 * queues WidgetChallengeWorker.
 */
package com.selroren.app.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

import com.selroren.app.MainActivity
import com.selroren.app.R
import com.selroren.app.data.database.VocabDatabase
import com.selroren.app.data.model.LiteraryGlossary
import com.selroren.app.data.model.Word
import com.selroren.app.worker.WidgetChallengeWorker

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Receives both the system widget broadcasts and its own ACTION_MARK_LEARNED broadcast through
 * onReceive.
 */
class WordChallengeWidgetProvider : AppWidgetProvider() {

    companion object {
        /**
         * The learned intent names this class explicitly, so this action string reaches only this
         * provider's onReceive.
         */
        private const val ACTION_MARK_LEARNED = "com.selroren.app.widget.ACTION_MARK_LEARNED"
        private const val EXTRA_ITEM_ID = "extra_item_id"
        private const val EXTRA_IS_GLOSSARY = "extra_is_glossary"

        /**
         * Each update pushes a brand-new RemoteViews, so both render paths call this to re-attach
         * the click handlers every time.
         */
        private fun setupInteractions(
            context: Context,
            views: RemoteViews,
            itemId: Long,
            isGlossary: Boolean
        ) {
            val openAppIntent = Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            // Every open-app intent shares request code 0. FLAG_UPDATE_CURRENT reuses and
            // refreshes that one PendingIntent, and FLAG_IMMUTABLE supplies the mutability flag
            // newer Android versions require.
            val openAppPendingIntent = PendingIntent.getActivity(
                context,
                0,
                openAppIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            views.setOnClickPendingIntent(R.id.widget_header, openAppPendingIntent)
            views.setOnClickPendingIntent(R.id.widget_word_term, openAppPendingIntent)

            val markLearnedIntent = Intent(context, WordChallengeWidgetProvider::class.java).apply {
                action = ACTION_MARK_LEARNED
                putExtra(EXTRA_ITEM_ID, itemId)
                putExtra(EXTRA_IS_GLOSSARY, isGlossary)
            }
            // Desplazar el código de solicitud del glosario para distinguirlo del de palabras
            val requestCode = itemId.toInt() + (if (isGlossary) 500000 else 0)
            // Android ignores extras when matching PendingIntents, so the request code carries the
            // distinction: word id 42 gives 42 and glossary id 42 gives 500042. With
            // FLAG_UPDATE_CURRENT, an equal code would overwrite the earlier extras.
            val markLearnedPendingIntent = PendingIntent.getBroadcast(
                context,
                requestCode,
                markLearnedIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            views.setOnClickPendingIntent(R.id.widget_btn_learned, markLearnedPendingIntent)
        }

        /**
         * When no instance is placed, the id array is empty and nothing is pushed. A slot whose
         * parts are all blank gets an empty string, which clears it.
         */
        fun updateWidgetContent(context: Context, word: Word) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, WordChallengeWidgetProvider::class.java)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)

            for (appWidgetId in appWidgetIds) {
                val views = RemoteViews(context.packageName, R.layout.widget_word_challenge)

                // 1. Llenar termino y definicion
                views.setTextViewText(R.id.widget_word_term, word.term)
                views.setTextViewText(R.id.widget_word_definition, word.definition)

                // 2. Contexto (Etimologia y Nuance)
                val contextData = mutableListOf<String>()
                // Blank fields are skipped. With only an etymology "x", the line reads
                // "Etimología: x" with no separator.
                if (word.etymology.isNotBlank()) contextData.add("Etimología: ${word.etymology}")
                if (word.usageNuance.isNotBlank()) contextData.add("Uso: ${word.usageNuance}")
                views.setTextViewText(R.id.widget_word_context, contextData.joinToString(" • "))

                // 3. Relaciones (Sinónimos y Antónimos)
                val relationsData = mutableListOf<String>()
                // At most three synonyms and two antonyms are shown, each group on its own line.
                if (word.synonyms.isNotEmpty()) relationsData.add("Sinónimos: ${word.synonyms.take(3).joinToString(", ")}")
                if (word.antonyms.isNotEmpty()) relationsData.add("Antónimos: ${word.antonyms.take(2).joinToString(", ")}")
                views.setTextViewText(R.id.widget_word_relations, relationsData.joinToString("\n"))

                // 4. Ejemplos
                val formattedExamples = word.examples.take(2).mapIndexed { i, ex -> "${i + 1}. «$ex»" }.joinToString("\n")
                views.setTextViewText(R.id.widget_word_examples, formattedExamples)

                setupInteractions(context, views, word.id, isGlossary = false)
                appWidgetManager.updateAppWidget(appWidgetId, views)
            }
        }

        /**
         * Uses the same layout and wiring as the Word overload, filled from a glossary entry. The
         * id is flagged as glossary so the learned tap takes the glossary branch.
         */
        fun updateWidgetContent(context: Context, glossary: LiteraryGlossary) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, WordChallengeWidgetProvider::class.java)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)

            for (appWidgetId in appWidgetIds) {
                val views = RemoteViews(context.packageName, R.layout.widget_word_challenge)

                // 1. Termino y definicion
                views.setTextViewText(R.id.widget_word_term, glossary.term)
                views.setTextViewText(R.id.widget_word_definition, glossary.contextualMeaning)

                // 2. Contexto (Nombre de la obra y Matiz)
                val contextData = mutableListOf<String>()
                if (glossary.workTitleContext.isNotBlank()) contextData.add("De la obra: ${glossary.workTitleContext}")
                if (glossary.contextualNuance.isNotBlank()) contextData.add("Matiz literario: ${glossary.contextualNuance}")
                views.setTextViewText(R.id.widget_word_context, contextData.joinToString(" • "))

                // 3. Etiqueta de glosario
                views.setTextViewText(R.id.widget_word_relations, "Glosario Específico")

                // 4. Ejemplo contextual
                if (glossary.contextualExample.isNotBlank()) {
                    views.setTextViewText(R.id.widget_word_examples, "1. «${glossary.contextualExample}»")
                } else {
                    views.setTextViewText(R.id.widget_word_examples, "")
                }

                setupInteractions(context, views, glossary.id, isGlossary = true)
                appWidgetManager.updateAppWidget(appWidgetId, views)
            }
        }
    }

    // A newly placed widget runs the midnight step at once instead of waiting for midnight.
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // The request has no unique name, so each onUpdate call enqueues another worker run.
        WorkManager.getInstance(context).enqueue(OneTimeWorkRequestBuilder<WidgetChallengeWorker>().build())
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The base class still dispatches the standard widget broadcasts, which is how onUpdate is
        // reached.
        super.onReceive(context, intent)
        val action = intent.action

        if (action == ACTION_MARK_LEARNED) {
            // A missing id extra yields the -1 default, and the method returns before goAsync, so
            // no pending result is left open.
            val itemId = intent.getLongExtra(EXTRA_ITEM_ID, -1L)
            val isGlossary = intent.getBooleanExtra(EXTRA_IS_GLOSSARY, false)
            if (itemId == -1L) return

            // Database work runs off the main thread; goAsync keeps the broadcast alive until it
            // ends.
            val pendingResult = goAsync()
            // invokeOnCompletion fires on normal end, failure or cancellation, so
            // pendingResult.finish runs once the coroutine stops.
            CoroutineScope(Dispatchers.IO).launch {
                val db = VocabDatabase.getDatabase(context)

                // Al marcar como aprendida, el proximo repaso se programa
                // a 72 horas (3 dias)
                val nextReviewTime = System.currentTimeMillis() + (72 * 60 * 60 * 1000L)

                // The review delay is 72 × 3,600,000 ms = 259,200,000 ms, computed in Long because
                // of the 1000L factor. If the work id was never stored, it falls back to -1 and is
                // passed on unchanged.
                val prefs = context.getSharedPreferences("selroren_session_prefs", Context.MODE_PRIVATE)
                val sourceWorkId = prefs.getLong("widget_source_work_id", -1L)

                if (isGlossary) {
                    db.catalogDao().markGlossaryTermAsLearnedWithSRS(
                        id = itemId,
                        nextReviewTimestamp = nextReviewTime
                    )
                    // Obtener el siguiente término del glosario del mismo libro
                    val nextGlossary = db.catalogDao().getNextWidgetGlossaryTerm(sourceWorkId, System.currentTimeMillis())
                    // With no next term, the widget keeps showing the one just marked.
                    if (nextGlossary != null) {
                        db.catalogDao().updateGlossaryWidgetLastShown(nextGlossary.id, System.currentTimeMillis())
                        updateWidgetContent(context, nextGlossary)
                    }
                } else {
                    // The word branch repeats the same steps, but its next-item query receives no
                    // work id.
                    db.wordDao().markWordAsLearnedWithSRS(
                        id = itemId,
                        nextReviewTimestamp = nextReviewTime
                    )
                    // Obtener la siguiente palabra de la biblioteca
                    val nextWord = db.wordDao().getNextWidgetWord(System.currentTimeMillis())
                    // As on the glossary branch, a null result leaves the current word displayed.
                    if (nextWord != null) {
                        db.wordDao().updateWidgetLastShown(nextWord.id, System.currentTimeMillis())
                        updateWidgetContent(context, nextWord)
                    }
                }
            }.invokeOnCompletion { pendingResult.finish() }
        }
    }
}
