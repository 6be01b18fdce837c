/*
 * Tests the First Circle tab in MainActivity: the Mecenas list fetched from the stub server, and
 * Senate voting for a signed-in user. The initializer resets the server, the view model factory
 * and the app before the compose rule launches the activity, so each test starts from the same
 * state. The voting test signs in, waits for the profile, and opens the Senate view. It then
 * checks which campaigns are listed, and that the tapped option is stored as exactly one vote row
 * on the server.
 */
package com.selroren.app.ui

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.ViewModelProvider
import com.selroren.app.MainActivity
import com.selroren.app.testing.StubServer
import com.selroren.app.testing.freshApp
import com.selroren.app.testing.resetViewModelFactory
import com.selroren.app.testing.waitFor
import com.selroren.app.ui.viewmodel.VocabViewModel
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The First Circle tab (issue 11) through MainActivity: the Mecenas list and Senate voting. */
@RunWith(RobolectricTestRunner::class)
class FirstCircleTabTest {
    /**
     * Property initialisers and init blocks run in declaration order, so this reset happens before
     * the compose rule below is created and launches the activity.
     */
    init {
        StubServer.start()
        StubServer.reset()
        resetViewModelFactory()
        freshApp()
    }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Looked up on each use from the activity, so it always returns the view model the screen is
     * using.
     */
    private val viewModel get() = ViewModelProvider(compose.activity)[VocabViewModel::class.java]

    private fun openFirstCircleTab() {
        compose.onNodeWithText("Comenzar").performClick()
        compose.onNode(hasText("Primer Círculo") and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).performClick()
    }

    private fun waitForText(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun mecenasListComesFromTheServer() {
        openFirstCircleTab()
        // The list loads asynchronously, so the test waits on the view model's state before
        // searching the screen.
        compose.waitUntil(10_000) { viewModel.mecenasProfiles.value.isNotEmpty() }
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Rodrigo Valdés"))
        // The since-line is matched as a sibling of the member's name, so it must belong to that
        // entry and not just appear somewhere on screen.
        compose.onNode(hasText("Mecenas desde 2024-05-12") and hasAnySibling(hasText("Rodrigo Valdés"))).assertExists()
        // With no sign-in, the Senate button must be absent. The unmerged tree is searched so the
        // text is found even if a parent node merges it.
        compose.onNodeWithText("Votar no Senado", useUnmergedTree = true).assertDoesNotExist()
    }

    @Test
    fun senateShowsActiveCampaignsAndStoresAVote() {
        viewModel.handleUserSignIn("mecenas@daram.test")
        // Waits until the profile has loaded, so the tab opens in the signed-in state.
        waitFor { viewModel.currentUserProfile.value?.displayName == "Rodrigo Valdés" }
        openFirstCircleTab()
        compose.onNodeWithText("Votar no Senado", useUnmergedTree = true).performClick()
        waitForText("Próxima obra clásica del acervo")
        // The user's votes are fetched after the campaigns.
        waitForText("El Buscón · Tu voto")
        // With campaign 2 scrolled to the top, any campaign after it would be composed too.
        compose.onNode(hasScrollToNodeAction() and hasAnyDescendant(hasText("Formato del Códice anual"))).performScrollToIndex(2)
        compose.onNodeWithText("Nombre del ciclo de lecturas de otoño").assertDoesNotExist()

        // Invokes the node's click action directly instead of injecting a touch.
        compose.onNodeWithText("Edición digital ilustrada").performSemanticsAction(SemanticsActions.OnClick)
        waitForText("Edición digital ilustrada · Tu voto")
        // Once a vote is stored, the campaign's other option is disabled.
        compose.onNodeWithText("Edición en tapa dura").assertIsNotEnabled()
        // The server-side filter limits rows to campaign 2. single() also fails if the vote was
        // stored more than once.
        val vote = StubServer.rows("voting_votes", "campaign_id=eq.2").single()
        assertEquals("d4a7a000-0000-4000-8000-000000000002", vote["user_id"]!!.jsonPrimitive.content)
        assertEquals("Edición digital ilustrada", vote["selected_option"]!!.jsonPrimitive.content)
    }
}
