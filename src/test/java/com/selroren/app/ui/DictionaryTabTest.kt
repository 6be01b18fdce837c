/*
 * Tests the Dictionary tab and the word detail sheet in MainActivity against the stub server. It
 * covers text and number search, the learned and favourite filters, the detail sheet with its root
 * and related words, the learned flag, speech, and the amendment form. Words arrive through the
 * view model's content sync, or through sign-in in the amendment test. openDictionary waits for
 * "divagar" before any test acts. State changes go straight through the repository on the IO
 * dispatcher, and because the list updates asynchronously, each change is awaited with
 * waitForText.
 */
package com.selroren.app.ui

import android.speech.tts.TextToSpeech
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.selroren.app.MainActivity
import com.selroren.app.VocabApplication
import com.selroren.app.testing.StubServer
import com.selroren.app.testing.freshApp
import com.selroren.app.testing.waitFor
import com.selroren.app.ui.viewmodel.VocabViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTextToSpeech

/** The Dictionary tab and the word detail sheet, driven through MainActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DictionaryTabTest {
    /**
     * Runs before the compose rule's property is initialised, so the server is up when
     * MainActivity starts.
     */
    init {
        StubServer.start()
    }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var app: VocabApplication
    /**
     * A getter, not a stored value. Each call asks the provider for the activity's VocabViewModel,
     * which is the same instance the screen uses.
     */
    private val viewModel get() = ViewModelProvider(compose.activity)[VocabViewModel::class.java]

    @Before
    fun setUp() {
        // Clears the server's stored rows for each test, so the single() checks on amendment rows
        // only see this test's submissions.
        StubServer.reset()
        app = freshApp()
        compose.onNodeWithText("Comenzar").performClick()
    }

    /**
     * With present = false it waits for the text to vanish. The tests use this to know a filter
     * has been applied before they check what remains.
     */
    private fun waitForText(text: String, present: Boolean = true) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() == present
    }

    /** Fills the words (with a sync unless signing in did) and opens the Dictionary tab. */
    private fun openDictionary(sync: Boolean = true) {
        // With sync = false the caller must have filled the words another way, or the wait for
        // "divagar" times out.
        if (sync) viewModel.syncContentFromSupabase()
        compose.onNode(hasText("Diccionario") and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))
            .performClick()
        waitForText("divagar")
    }

    /**
     * Reads a stored word by term. first() throws NoSuchElementException if no word has that term.
     */
    private fun word(term: String) = runBlocking(Dispatchers.IO) {
        app.repository.getAllWordsSnapshot().first { it.term == term }
    }

    @Test
    fun listFiltersBySearchLearnedAndFavourites() {
        openDictionary()
        runBlocking(Dispatchers.IO) {
            app.repository.updateLearnedState(word("lucidez").id, true)
            app.repository.updateFavoriteState(word("hálito").id, true)
        }
        // A partial term narrows the list. "divagar" disappearing shows the filter ran before
        // "enjuto" is checked.
        compose.onNode(hasSetTextAction()).performTextInput("enjut")
        waitForText("divagar", present = false)
        compose.onNodeWithText("enjuto").assertExists()
        compose.onNode(hasSetTextAction()).performTextClearance()

        // The learned filter must show only the word marked learned, and the favourites filter
        // only the favourite one. Each check proves the two filters exclude each other's words.
        compose.onNodeWithText("Aprendidas").performClick()
        waitForText("divagar", present = false)
        compose.onNodeWithText("lucidez").assertExists()
        compose.onNodeWithText("hálito").assertDoesNotExist()
        compose.onNodeWithText("Favoritas").performClick()
        waitForText("hálito")
        compose.onNodeWithText("lucidez").assertDoesNotExist()
    }

    @Test
    fun numberSearchOpensTheWordWithThatNumber() {
        openDictionary()
        // A numeric query offers a shortcut that opens the word by its number rather than matching
        // terms.
        compose.onNode(hasSetTextAction()).performTextInput("7")
        compose.onNodeWithText("Abrir palabra nº 7").performClick()
        waitForText("Nº 7")
        assertEquals("efímero", viewModel.selectedWordDetail.value?.term)
    }

    @Test
    fun detailShowsRootAndCognatesStoresLearnedAndSpeaksTheTerm() {
        openDictionary()
        compose.onNode(hasSetTextAction()).performTextInput("vislumbr")
        waitForText("divagar", present = false)
        compose.onNodeWithText("vislumbrar").performClick()
        waitForText("Raíz: lux, lucis")

        // Tapping a related word inside the sheet replaces the detail with that word's. The same
        // root line must then show again for it.
        compose.onNodeWithText("lucidez").performClick()
        waitForText("Claridad en el razonamiento o en la expresión.")
        waitForText("Raíz: lux, lucis")

        compose.onNodeWithText("Marcar como aprendida").performScrollTo().performClick()
        // waitFor polls the stored row, since the write finishes on Room's thread after the click.
        waitFor { word("lucidez").isLearned }
        waitForText("Aprendida")

        // The init listener is called by hand with SUCCESS before "Escuchar" is tapped, so the
        // engine counts as ready when the term is spoken.
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        compose.onNodeWithContentDescription("Escuchar").performScrollTo().performClick()
        assertEquals("lucidez", tts.lastSpokenText)
    }

    @Test
    fun academicAmendmentReachesTheServerAndAnEmptyOneIsRefused() {
        // The sign-in fills the word list itself, so openDictionary is told to skip its own sync.
        viewModel.handleUserSignIn("academica@daram.test")
        openDictionary(sync = false)
        compose.onNodeWithText("divagar").performClick()
        // Submitting with empty fields must show the prompt and send nothing; the server table is
        // checked to be empty.
        compose.onNodeWithText("Enviar enmienda").performScrollTo().performClick()
        waitForText("Completa la corrección y la evidencia.")
        assertTrue(StubServer.rows("academic_amendments").isEmpty())

        compose.onNodeWithText("Corrección propuesta").performScrollTo().performTextInput("Ver con poca luz.")
        compose.onNodeWithText("Evidencia académica").performScrollTo().performTextInput("DLE, 23.ª ed.")
        compose.onNodeWithText("Enviar enmienda").performScrollTo().performClick()
        waitForText("Enmienda enviada.")
        // Row values are JSON elements. A string keeps its quotes in toString, which is why the
        // correction is compared with escaped quotes while the numeric word_id is not.
        val row = StubServer.rows("academic_amendments").single()
        assertEquals("6", row["word_id"].toString())
        assertEquals("\"Ver con poca luz.\"", row["proposed_correction"].toString())
    }
}
