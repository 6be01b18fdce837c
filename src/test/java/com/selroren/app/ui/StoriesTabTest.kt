/*
 * Drives MainActivity under Robolectric on a fixed 360×640 dp screen and checks the Stories tab
 * from the user's side: library search and type filter, downloading and opening a work, tapping
 * bold glossary words, narration controls, and reading progress kept across closing. StubServer is
 * started in the instance initializer, which runs when the test object is built and so before the
 * compose rule launches the activity. Each test then resets the stub, takes a fresh app and taps
 * past the start button. Steps act on semantics nodes and read results from the activity's
 * VocabViewModel. Because loading, downloading and narration finish asynchronously, they poll with
 * ten-second waits.
 */
package com.selroren.app.ui

import android.speech.tts.TextToSpeech
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.ViewModelProvider
import com.selroren.app.MainActivity
import com.selroren.app.VocabApplication
import com.selroren.app.data.model.WorkChapter
import com.selroren.app.data.model.WorkItem
import com.selroren.app.testing.StubServer
import com.selroren.app.testing.freshApp
import com.selroren.app.ui.viewmodel.VocabViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowTextToSpeech

/** The Stories tab: library, reader and narration, driven through MainActivity. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StoriesTabTest {
    init {
        StubServer.start()
    }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var app: VocabApplication
    /**
     * Looked up on each access. ViewModelProvider on the activity hands back the instance already
     * in its store, so tests read and drive the same state the screen shows.
     */
    private val viewModel get() = ViewModelProvider(compose.activity)[VocabViewModel::class.java]

    @Before
    fun setUp() {
        StubServer.reset()
        app = freshApp()
        // The start button must exist: performClick on a missing node throws, failing setUp.
        compose.onNodeWithText("Comenzar").performClick()
    }

    /**
     * Polls for up to 10 s until at least one node's text equals this text exactly (present) or no
     * node's does (present = false). If the condition never holds, waitUntil throws a timeout.
     */
    private fun waitForText(text: String, present: Boolean = true) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() == present
    }

    /** Syncs the catalogue and searches the library down to work 1. */
    private fun showWorkOne() {
        // The sync is called directly on the view model, not through the UI. onNode requires
        // exactly one match, so the search field must be the only node with a set-text action.
        viewModel.syncContentFromSupabase()
        compose.onNode(hasSetTextAction()).performTextInput("ánimas")
        // Both conditions are awaited together, the searched work shown and the other work gone,
        // so callers click into a list that has already been narrowed.
        compose.waitUntil(10_000) {
            compose.onAllNodesWithText("El monte de las ánimas").fetchSemanticsNodes().isNotEmpty() &&
                compose.onAllNodesWithText("Lazarillo de Tormes").fetchSemanticsNodes().isEmpty()
        }
    }

    /** Downloads work 1 and opens it at chapter 1, once the opening has prepared the narration. */
    private fun openDownloadedWorkOne() {
        showWorkOne()
        compose.onNodeWithContentDescription("Descargar").performClick()
        waitForText("Descargada")
        // Clicks the first node carrying the title instead of requiring a single match.
        compose.onAllNodesWithText("El monte de las ánimas")[0].performClick()
        // This label only appears once the reader has opened on the first of the work's three
        // chapters.
        waitForText("Capítulo 1 de 3")
        // Opening ends by preparing the narration; a chapter change before that would be undone.
        compose.waitUntil(10_000) { viewModel.audioState.value.totalParagraphs > 0 }
    }

    @Test
    fun searchAndTypeFilterNarrowTheLibrary() {
        viewModel.syncContentFromSupabase()
        waitForText("Lazarillo de Tormes")
        // The query must hide the other work while keeping this one.
        compose.onNode(hasSetTextAction()).performTextInput("Bécquer")
        waitForText("Lazarillo de Tormes", present = false)
        compose.onNodeWithText("El monte de las ánimas").assertExists()

        // The Clásicos type filter on top of the query leaves nothing. Clearing the query then
        // brings back the classic work but not the other, which shows the type filter stays on
        // after the text is cleared.
        compose.onNodeWithText("Clásicos").performClick()
        waitForText("El monte de las ánimas", present = false)
        compose.onNode(hasSetTextAction()).performTextClearance()
        waitForText("Lazarillo de Tormes")
        compose.onNodeWithText("El monte de las ánimas").assertDoesNotExist()
    }

    @Test
    fun downloadedWorkOpensFirstChapterAndHighlightedWordOpensItsDetail() {
        openDownloadedWorkOne()
        compose.onNodeWithText("La noche de difuntos").assertExists()

        tapHighlighted(word = "montería", paragraphText = "caballos de la montería")

        // The detail names the source work in guillemets, alongside the term and its definition.
        waitForText("En «El monte de las ánimas»")
        compose.onNodeWithText("montería").assertExists()
        compose.onAllNodesWithText("Cacería de caza mayor, como jabalíes o ciervos, con perros y ojeadores.")[0]
            .assertExists()
    }

    /** Waits for the word to be drawn highlighted in the paragraph holding paragraphText, then taps it. */
    private fun tapHighlighted(word: String, paragraphText: String) {
        // Matched by substring, since the paragraph's full text is much longer than the phrase.
        val paragraph = hasText(paragraphText, substring = true)
        compose.waitUntil(10_000) { compose.onAllNodes(paragraph).fetchSemanticsNodes().isNotEmpty() }
        // Re-reads the node's first annotated string on each call, so every poll sees the current
        // spans rather than a stale copy.
        fun text() = compose.onNode(paragraph).fetchSemanticsNode().config[SemanticsProperties.Text].first()
        // First occurrence of the word. Both the bold check and the tap use it, and if the word is
        // absent it is -1 and the next wait times out.
        val offset = text().text.indexOf(word)
        // The highlight is applied after the text appears, so this waits for a bold span starting
        // exactly at the word.
        compose.waitUntil(10_000) { text().spanStyles.any { it.start == offset && it.item.fontWeight == FontWeight.Bold } }
        val layouts = mutableListOf<TextLayoutResult>()
        // The GetTextLayoutResult semantics action fills the list with the paragraph's current
        // text layout, which holds the glyph boxes.
        compose.onNode(paragraph).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        // Taps the centre of the word's third character (offset + 2), inside the word rather than
        // on its edge. For montería that is the n.
        val position = layouts.first().getBoundingBox(offset + 2).center
        // The click position is given relative to the paragraph node, the same space the layout's
        // boxes use.
        compose.onNode(paragraph).performTouchInput { click(position) }
    }

    @Test
    fun afterChangingChapterAHighlightedWordOpensItsOwnDetail() {
        openDownloadedWorkOne()
        // A first tap starts the second paragraph's gesture handling while it shows chapter 1.
        tapHighlighted(word = "templarios", paragraphText = "los templarios")
        waitForText("Caballeros de la Orden del Temple, orden militar y religiosa medieval.")
        // The detail is closed and its text awaited gone, so the next tap lands on the reader and
        // not on the sheet.
        compose.onNodeWithText("Cerrar").performClick()
        waitForText("Caballeros de la Orden del Temple, orden militar y religiosa medieval.", present = false)
        compose.onNodeWithContentDescription("Capítulo siguiente").performClick()
        waitForText("Capítulo 2 de 3")

        // The second chapter's paragraph must now resolve to its own word, not to a word from the
        // chapter shown before.
        tapHighlighted(word = "venablo", paragraphText = "tomó su venablo")
        waitForText("Dardo o lanza corta arrojadiza usada en la caza.")
        // Also checks the view model, so a stale word would fail even if a matching text happened
        // to be on screen.
        assertEquals("venablo", viewModel.selectedWordDetail.value?.term)
    }

    @Test
    fun speakingAWordLeavesTheChapterNarrationStopped() {
        openDownloadedWorkOne()
        // Takes the TextToSpeech the app created last and calls its stored init listener with
        // SUCCESS, so the app treats the engine as ready.
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)

        tapHighlighted(word = "montería", paragraphText = "caballos de la montería")
        waitForText("En «El monte de las ánimas»")
        // Escuchar on the word detail speaks the word alone.
        compose.onNodeWithContentDescription("Escuchar").performClick()
        compose.waitUntil(10_000) { tts.spokenTextList.isNotEmpty() }
        // The shadow reports the utterance's start and end on the main looper.
        compose.waitForIdle()
        // Exactly one utterance, the word. The chapter narration neither started nor left
        // paragraph 0.
        assertEquals(listOf("montería"), tts.spokenTextList)
        assertFalse(viewModel.audioState.value.isPlaying)
        assertEquals(0, viewModel.audioState.value.currentParagraphIndex)
    }

    @Test
    fun progressSavedOnCloseComesBackOnReopening() {
        // Inserted straight into the repository and already marked downloaded, so opening it needs
        // no download.
        val work = WorkItem(
            id = 90, title = "Relato largo", author = "Autora", epochOrCategory = "Pruebas", synopsis = "",
            wordCount = 400, estimatedSizeKb = 4, totalChapters = 2, isDownloaded = true,
        )
        // Forty paragraphs separated by blank lines, so chapter 2 is long enough that paragraph 0
        // and paragraph 15 cannot both be on screen.
        val paragraphs = (0 until 40).joinToString(separator = "\n\n") { "Párrafo $it de la prueba." }
        // Blocks on the IO dispatcher until the insert is done, before the library is checked for
        // the work.
        runBlocking(Dispatchers.IO) {
            app.repository.insertWorkWithChapters(
                work = work,
                chapters = listOf(WorkChapter(901, 90, 0, "Uno", "Inicio."), WorkChapter(902, 90, 1, "Dos", paragraphs)),
                associatedWords = emptyList(),
            )
        }
        waitForText("Relato largo")
        compose.onAllNodesWithText("Relato largo")[0].performClick()
        waitForText("Capítulo 1 de 2")
        // Opening ends by preparing the narration; a chapter change before that would be undone.
        compose.waitUntil(10_000) { viewModel.audioState.value.totalParagraphs > 0 }
        compose.onNodeWithContentDescription("Capítulo siguiente").performClick()
        waitForText("Capítulo 2 de 2")
        // Scrolls the reader's list, the single node with a scroll-to-index action, so that item
        // 15 is reached.
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(15)
        // Closing from the reader is the step that is expected to save both the chapter and the
        // scroll position.
        compose.onNodeWithContentDescription("Cerrar").performClick()

        waitForText("Relato largo")
        compose.onAllNodesWithText("Relato largo")[0].performClick()
        waitForText("Capítulo 2 de 2")
        // Paragraph 0 being gone shows the scroll was restored and not just the chapter. Paragraph
        // 15 must then be on screen.
        waitForText("Párrafo 0 de la prueba.", present = false)
        compose.onNodeWithText("Párrafo 15 de la prueba.").assertExists()
    }

    @Test
    fun playSpeaksFirstChunkAndForwardAndSeekMoveThePosition() {
        // Unlike openDownloadedWorkOne, the work is opened straight from the search result with no
        // download.
        showWorkOne()
        compose.onAllNodesWithText("El monte de las ánimas")[0].performClick()
        waitForText("Capítulo 1 de 3")
        compose.waitUntil(10_000) { viewModel.audioState.value.totalParagraphs > 0 }
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)

        // Play must speak the first chunk, which here is the whole first paragraph.
        compose.onNodeWithContentDescription("Reproducir").performClick()
        compose.waitUntil(10_000) { tts.spokenTextList.isNotEmpty() }
        assertEquals(
            "La noche de difuntos, el toque de las campanas llegaba hasta el monte como un hálito frío que " +
                "hacía temblar a los caballos de la montería.",
            tts.spokenTextList.first(),
        )

        // Read before seeking. The seek and the skip are both checked against this total.
        val total = viewModel.audioState.value.totalDurationSeconds
        // The seek bar is found by its SetProgress action and set to a quarter. With a total of
        // 120 s, for example, the position becomes 30 s, and Avanzar 15 s takes it to 45 s, each
        // within 0.01.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(0.25f) }
        // Lets the seek reach the view model state before it is read.
        compose.waitForIdle()
        assertEquals(0.25f * total, viewModel.audioState.value.currentPositionSeconds, 0.01f)
        compose.onNodeWithContentDescription("Avanzar 15 s").performClick()
        compose.waitForIdle()
        assertEquals(0.25f * total + 15f, viewModel.audioState.value.currentPositionSeconds, 0.01f)
    }

    @Test
    fun workWhoseDownloadFailsShowsNoChaptersAndGoesBack() {
        // No chapters and not marked downloaded, so opening it has to attempt a download, and the
        // test expects that download to fail.
        val work = WorkItem(
            id = 4, title = "La Regenta", author = "Leopoldo Alas «Clarín»", epochOrCategory = "Realismo",
            synopsis = "", wordCount = 310000, estimatedSizeKb = 1800, totalChapters = 30,
        )
        runBlocking(Dispatchers.IO) { app.repository.insertWorkWithChapters(work, emptyList(), emptyList()) }
        waitForText("La Regenta")
        compose.onNodeWithText("La Regenta").performClick()
        waitForText("No hay capítulos disponibles.")
        // The failed download runs on the network; give it time to come back.
        Thread.sleep(1_000)
        compose.waitForIdle()
        compose.onNodeWithText("No hay capítulos disponibles.").assertExists()
        // The failed download must not leave the work marked downloaded.
        assertFalse(runBlocking(Dispatchers.IO) { app.repository.getWorkById(4)!!.isDownloaded })

        // Going back must leave the work still listed in the library.
        compose.onNodeWithText("Volver a la biblioteca").performClick()
        waitForText("No hay capítulos disponibles.", present = false)
        compose.onNodeWithText("La Regenta").assertExists()
    }
}
