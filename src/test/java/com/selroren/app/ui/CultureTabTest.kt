/*
 * Drives the Culture tab inside MainActivity under Robolectric. Each test taps past the start
 * screen, selects the tab by its text and Tab role, and checks quotes, precision entries or
 * orthography exercises. Expected texts come from the first entries of EditorialSeedData rather
 * than literals. The drill test stores one word through the repository, then waits for the prompt
 * containing "Sincroniza el acervo" to disappear before it looks for the drill built from that
 * word.
 */
package com.selroren.app.ui

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.selroren.app.MainActivity
import com.selroren.app.VocabApplication
import com.selroren.app.data.model.EditorialSeedData
import com.selroren.app.data.model.Word
import com.selroren.app.testing.StubServer
import com.selroren.app.testing.freshApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The Culture tab through MainActivity. The editorial lists are app statics that a sync in another
 * test replaces, so the expected texts are read from EditorialSeedData at test time.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CultureTabTest {
    /**
     * Runs before the compose rule's property is initialised, so the stub server is already up
     * when the rule launches MainActivity.
     */
    init {
        StubServer.start()
    }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var app: VocabApplication

    @Before
    fun setUp() {
        app = freshApp()
        compose.onNodeWithText("Comenzar").performClick()
    }

    /**
     * Requiring the Tab role as well as the text keeps the click off any other node that shows
     * "Cultura".
     */
    private fun openCulture() =
        compose.onNode(hasText("Cultura") and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).performClick()

    /**
     * Scrolls the tab's scrollable container until a node with the text is composed. Entries lower
     * on the tab may not be in the semantics tree until then.
     */
    private fun scrollTo(text: String) = compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))

    @Test
    fun quotesAndPrecisionEntriesShow() {
        openCulture()
        compose.onNodeWithText("— ${EditorialSeedData.INITIAL_QUOTES.first().author}").assertExists()
        val entry = EditorialSeedData.INITIAL_PRECISION_ENTRIES.first()
        scrollTo(entry.title)
        compose.onNodeWithText(entry.title).assertExists()
    }

    @Test
    fun rightAndWrongOptionShowTheResultWithTheRule() {
        // Both options of the same exercise are tapped in turn. After the second tap the error
        // text must replace the success text, so the result shown always follows the latest
        // choice.
        val item = EditorialSeedData.INITIAL_ORTHOGRAPHY_EXERCISES.first()
        openCulture()
        scrollTo(item.correctOption)
        compose.onNodeWithText(item.correctOption).performClick()
        compose.onNodeWithText("¡Correcto!").assertExists()
        compose.onNodeWithText(item.ruleExplanation).assertExists()
        compose.onNodeWithText(item.incorrectOption).performClick()
        compose.onNodeWithText("Forma incorrecta").assertExists()
        compose.onNodeWithText("¡Correcto!").assertDoesNotExist()
    }

    @Test
    fun drillFromAWordOffersItsSpellingAndADistractor() {
        // The word is written on the IO dispatcher and awaited with runBlocking, so it is stored
        // before the tab is opened.
        runBlocking(Dispatchers.IO) {
            app.repository.insertWordsDirectly(
                listOf(Word(id = 1, wordNumber = 1, term = "Bondad", definition = "Calidad de bueno.", etymology = "Del latín bonitas."))
            )
        }
        openCulture()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Sincroniza el acervo", substring = true).fetchSemanticsNodes().isEmpty() }
        // Scrolls to the misspelled option, which confirms the drill offers it next to the real
        // term. Tapping the real term must show the success text and the word's etymology line.
        scrollTo("Vondad")
        compose.onNodeWithText("Bondad").performClick()
        compose.onNodeWithText("¡Correcto!").assertExists()
        compose.onNodeWithText("Etimología: Del latín bonitas.").assertExists()
    }
}
