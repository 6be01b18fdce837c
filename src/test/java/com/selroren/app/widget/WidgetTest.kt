/*
 * Places the word-challenge widget on a shadow home screen and drives what fills it: the daily
 * work ChallengeScheduler enqueues, the provider's onUpdate, and the learned button. setUp
 * switches WorkManager to its test instance before the widget is created, then waits for the work
 * that placing it starts. Tests insert words, or a work with its glossary, and trigger the work.
 * They then read the TextViews of the widget's current view through the shadow AppWidgetManager,
 * polling until the expected text is set.
 */
package com.selroren.app.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.selroren.app.R
import com.selroren.app.VocabApplication
import com.selroren.app.data.model.LiteraryGlossary
import com.selroren.app.data.model.Word
import com.selroren.app.data.model.WorkItem
import com.selroren.app.testing.freshApp
import com.selroren.app.testing.waitFor
import com.selroren.app.ui.viewmodel.VocabViewModel
import com.selroren.app.worker.ChallengeScheduler
import com.selroren.app.worker.WidgetChallengeWorker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The word-challenge widget placed on a home screen: the midnight work and the learned button. */
@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private lateinit var app: VocabApplication
    /**
     * Id the shadow returns when it places the widget. shown and clickLearned use it to find the
     * widget's views.
     */
    private var widgetId = 0

    @Before
    fun setUp() {
        app = freshApp()
        // Must come before the widget is created, since placing it enqueues work.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WordChallengeWidgetProvider::class.java, R.layout.widget_word_challenge)
        // Placing the widget runs the next-item work (onUpdate): let it end on the empty database.
        waitFor { WorkManager.getInstance(app).getWorkInfosByTag(WidgetChallengeWorker::class.java.name).get().all { it.state.isFinished } }
    }

    @Test
    fun midnightWorkShowsTheLeastRecentlyShownWord() = runBlocking {
        // vislumbrar was last shown at time 10 and lucidez sets no time, so lucidez is expected as
        // the least recently shown word.
        app.repository.insertWordsDirectly(
            listOf(
                Word(wordNumber = 1, term = "vislumbrar", definition = "Ver tenuemente.", lastShownAt = 10),
                Word(
                    wordNumber = 2,
                    term = "lucidez",
                    definition = "Claridad de la mente.",
                    etymology = "Del lat. lucidus.",
                    synonyms = listOf("claridad"),
                    examples = listOf("Habló con lucidez.")
                )
            )
        )
        runMidnightWork()

        // The worker updates the widget from its own thread: wait for the last text it sets.
        waitFor { shown(R.id.widget_word_examples) == "1. «Habló con lucidez.»" }
        assertEquals("lucidez", shown(R.id.widget_word_term))
        assertEquals("Claridad de la mente.", shown(R.id.widget_word_definition))
        assertEquals("Etimología: Del lat. lucidus.", shown(R.id.widget_word_context))
        assertEquals("Sinónimos: claridad", shown(R.id.widget_word_relations))
        assertEquals("1. «Habló con lucidez.»", shown(R.id.widget_word_examples))
        // Showing a word must stamp its lastShownAt.
        assertTrue(app.database.wordDao().getWordByTerm("lucidez")!!.lastShownAt > 0)
    }

    @Test
    fun placedWidgetShowsAWordAtOnce() = runBlocking {
        app.repository.insertWordsDirectly(listOf(Word(wordNumber = 1, term = "alba", definition = "Amanecer.")))
        // The test WorkManager runs work that has no delay or constraints as soon as it is enqueued.
        WordChallengeWidgetProvider().onUpdate(app, AppWidgetManager.getInstance(app), intArrayOf(widgetId))

        waitFor { shown(R.id.widget_word_term) == "alba" }
        assertEquals("Amanecer.", shown(R.id.widget_word_definition))
    }

    @Test
    fun learnedButtonMarksTheWordForReviewIn72HoursAndShowsTheNext() = runBlocking {
        app.repository.insertWordsDirectly(
            listOf(
                Word(wordNumber = 1, term = "hálito", definition = "Aliento."),
                Word(wordNumber = 2, term = "exhalar", definition = "Despedir aliento.", lastShownAt = 10)
            )
        )
        // hálito sets no shown time and exhalar was shown at 10, so hálito comes first.
        runMidnightWork()
        waitFor { shown(R.id.widget_word_term) == "hálito" }

        // A bare mark-learned broadcast with no extras must change nothing. After a short sleep
        // and draining the main looper, the word is still shown and still unlearned.
        WordChallengeWidgetProvider().onReceive(app, Intent(app, WordChallengeWidgetProvider::class.java).setAction(ACTION_MARK_LEARNED))
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("hálito", shown(R.id.widget_word_term))
        assertFalse(app.database.wordDao().getWordByTerm("hálito")!!.isLearned)

        // Taken before the click, so the review time can be bounded between before + 72 h and now
        // + 72 h.
        val before = System.currentTimeMillis()
        clickLearned()
        waitFor { shown(R.id.widget_word_term) == "exhalar" }
        val learned = app.database.wordDao().getWordByTerm("hálito")!!
        assertTrue(learned.isLearned)
        assertTrue(learned.nextReviewAt in before + REVIEW_MS..System.currentTimeMillis() + REVIEW_MS)
    }

    @Test
    fun chosenDownloadedWorkPutsItsGlossaryOnTheWidget() = runBlocking {
        // A downloaded work with a two-entry glossary, plus one general word. Choosing the work as
        // the widget's source makes the daily work show templarios rather than lucidez.
        app.database.catalogDao().insertWorks(
            listOf(WorkItem(id = 1, title = "Leyendas", author = "Bécquer", epochOrCategory = "Romanticismo", synopsis = "", wordCount = 100, estimatedSizeKb = 10, isDownloaded = true))
        )
        app.repository.insertGlossary(
            listOf(
                LiteraryGlossary(id = 1, workId = 1, term = "templarios", contextualMeaning = "Caballeros del Temple.", workTitleContext = "Leyendas"),
                LiteraryGlossary(id = 2, workId = 1, term = "venablo", contextualMeaning = "Dardo corto.", workTitleContext = "Leyendas")
            )
        )
        app.repository.insertWordsDirectly(listOf(Word(wordNumber = 1, term = "lucidez", definition = "Claridad.")))
        VocabViewModel(app).setWidgetSourceWorkId(1)
        runMidnightWork()

        // Waits for the relations line as well, so every text of the glossary card is read only
        // after it is set.
        waitFor { shown(R.id.widget_word_term) == "templarios" && shown(R.id.widget_word_relations).isNotEmpty() }
        assertEquals("De la obra: Leyendas", shown(R.id.widget_word_context))
        assertEquals("Glosario Específico", shown(R.id.widget_word_relations))

        // Learning templarios advances the card to venablo and gives templarios a future review
        // time.
        clickLearned()
        waitFor { shown(R.id.widget_word_term) == "venablo" }
        assertTrue(app.repository.getGlossaryForWork(1).first { it.id == 1L }.let { it.isLearned && it.nextReviewAt > System.currentTimeMillis() })
    }

    /** Runs the daily work that ChallengeScheduler enqueues, as when its midnight delay is met. */
    private fun runMidnightWork() {
        // Enqueues the unique periodic work, takes its single entry and marks its initial delay as
        // met, which makes the test WorkManager run it now.
        ChallengeScheduler.scheduleDailyMidnightUpdate(app)
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(ChallengeScheduler.WORK_NAME).get().single()
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(work.id)
    }

    private fun clickLearned() {
        // Clicks the learned button in the widget's current view, as a tap on the home screen
        // would.
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId)!!.findViewById<View>(R.id.widget_btn_learned)!!.performClick()
    }

    /**
     * Text of one view as the widget currently shows it. Throws if the widget or the view is
     * missing.
     */
    private fun shown(viewId: Int): String =
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId)!!.findViewById<TextView>(viewId)!!.text.toString()

    private companion object {
        const val ACTION_MARK_LEARNED = "com.selroren.app.widget.ACTION_MARK_LEARNED"
        // 72 × 60 × 60 × 1000 = 259,200,000 ms, held as a Long.
        const val REVIEW_MS = 72 * 60 * 60 * 1000L
    }
}
