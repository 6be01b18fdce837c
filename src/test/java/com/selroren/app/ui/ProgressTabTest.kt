/*
 * Tests the Progress tab in MainActivity: stored counts and achievements, the daily reminder
 * switch, the widget source choice, and the personal codex PDF for Mecenas users. Data is inserted
 * through the repository on the IO dispatcher and the tab is then opened. Entries further down are
 * reached with scrollTo, which retries until the target can be scrolled to. A test WorkManager is
 * installed for each test so reminder scheduling can be read back. PDFs are produced through
 * ShadowPdfDocument, the codex file is found by name, and server effects are read from StubServer
 * rows.
 */
package com.selroren.app.ui

import android.Manifest
import android.content.Intent
import android.os.Environment
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.selroren.app.MainActivity
import com.selroren.app.data.model.LiteraryGlossary
import com.selroren.app.data.model.Word
import com.selroren.app.data.model.WorkItem
import com.selroren.app.data.remote.SyncResult
import com.selroren.app.domain.CodexPdfGenerator
import com.selroren.app.testing.ShadowPdfDocument
import com.selroren.app.testing.StubServer
import com.selroren.app.testing.freshApp
import com.selroren.app.testing.resetViewModelFactory
import com.selroren.app.testing.waitFor
import com.selroren.app.ui.viewmodel.VocabViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * The Progress tab (issue 11) through MainActivity: counts and achievements, the reminder, the
 * widget source and the personal codex. PDFs are made through ShadowPdfDocument.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowPdfDocument::class])
class ProgressTabTest {
    /**
     * Computed in a property initialiser declared before the compose rule, so the server and app
     * are reset before the activity launches. The value freshApp returns is kept for repository
     * and preference access.
     */
    private val app = run {
        StubServer.start()
        StubServer.reset()
        resetViewModelFactory()
        freshApp()
    }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val viewModel get() = ViewModelProvider(compose.activity)[VocabViewModel::class.java]

    @Before
    fun setUp() {
        // Installs a test WorkManager for the app, so the reminder test can read the state of the
        // unique work back synchronously.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
    }

    private fun openProgressTab() {
        compose.onNodeWithText("Comenzar").performClick()
        compose.onNode(hasText("Progreso") and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).performClick()
    }

    /**
     * performScrollToNode throws an AssertionError while the target is not yet in the list.
     * Catching it lets waitUntil retry until the target appears or 10 s pass.
     */
    private fun scrollTo(matcher: SemanticsMatcher) {
        compose.waitUntil(10_000) {
            try {
                compose.onNode(hasScrollToNodeAction()).performScrollToNode(matcher)
                true
            } catch (e: AssertionError) {
                false
            }
        }
    }

    private fun waitForStat(label: String, value: String) = compose.waitUntil(10_000) {
        // The value must sit next to its label, so a count of "1" or "3" elsewhere on screen
        // cannot satisfy the wait.
        compose.onAllNodes(hasText(value) and hasAnySibling(hasText(label))).fetchSemanticsNodes().isNotEmpty()
    }

    private fun signIn(email: String) {
        // Clears the previous sync result first, so the wait cannot pass on an earlier sign-in's
        // Success. It waits for both the new email and a fresh successful sync.
        viewModel.resetSyncResult()
        viewModel.handleUserSignIn(email)
        waitFor { viewModel.currentUserProfile.value?.email == email && viewModel.syncResult.value is SyncResult.Success }
    }

    /**
     * Builds a downloaded work with fixed fields; only the id and title vary.
     */
    private fun work(id: Long, title: String) =
        WorkItem(id = id, title = title, author = "Autor", epochOrCategory = "Época", synopsis = "", wordCount = 100, estimatedSizeKb = 1, isDownloaded = true)

    @Test
    fun statsAndAchievementsShowStoredCounts() {
        runBlocking(Dispatchers.IO) {
            // Twelve words: numbers 1–10 are learned and 10–12 are favourite, giving 10 learned
            // and 3 favourites, with word 10 being both.
            app.repository.insertWordsDirectly((1..12).map { n ->
                Word(id = n.toLong(), wordNumber = n, term = "voz$n", definition = "d", isLearned = n <= 10, isFavorite = n > 9)
            })
            // One downloaded work, with no chapters or glossary, gives the downloaded count of 1.
            app.repository.insertWorkWithChapters(work(id = 1, title = "Obra"), emptyList(), emptyList())
        }
        openProgressTab()
        waitForStat("Palabras aprendidas", "10")
        waitForStat("Favoritas", "3")
        waitForStat("Obras descargadas", "1")

        scrollTo(hasText("Logros"))
        // Ten learned words unlock exactly one of the nine achievements, shown as 10 / 10 on its
        // progress line.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("1/9 desbloqueados").fetchSemanticsNodes().isNotEmpty() }
        scrollTo(hasText("Primer Umbral"))
        compose.onNode(hasText("10 / 10") and hasAnySibling(hasText("Primer Umbral"))).assertExists()
        compose.onAllNodesWithContentDescription("Desbloqueado").assertCountEquals(1)
    }

    @Test
    fun reminderSwitchSchedulesAndCancelsTheDailyWork() {
        openProgressTab()
        scrollTo(isToggleable())
        val workManager = WorkManager.getInstance(app)
        // Reads the states of every work enqueued under the reminder's unique name.
        fun reminderStates() = workManager.getWorkInfosForUniqueWork("selroren_daily_reading_reminder").get().map { it.state }

        // The first tap enables the reminder: one work is enqueued, the notification permission is
        // requested, and the preference is set. The second tap cancels the work.
        compose.onNode(isToggleable()).performClick()
        compose.waitForIdle()
        assertEquals(listOf(WorkInfo.State.ENQUEUED), reminderStates())
        assertEquals(
            listOf(Manifest.permission.POST_NOTIFICATIONS),
            shadowOf(compose.activity).lastRequestedPermission.requestedPermissions.toList()
        )
        assertTrue(app.getSharedPreferences("selroren_session_prefs", 0).getBoolean("reminder_enabled", false))

        compose.onNode(isToggleable()).performClick()
        compose.waitForIdle()
        assertEquals(listOf(WorkInfo.State.CANCELLED), reminderStates())
    }

    @Test
    fun widgetSourceOffersDownloadedWorksWithGlossaryAndStoresTheChoice() {
        runBlocking(Dispatchers.IO) {
            // Work 3 gets a glossary entry and work 2 gets none. Only the work with a glossary may
            // be offered as the widget source.
            app.repository.insertWorkWithChapters(work(id = 3, title = "De lo que aconteció a un deán"), emptyList(), emptyList())
            app.repository.insertGlossary(listOf(LiteraryGlossary(id = 8, workId = 3, term = "deán", contextualMeaning = "Cabeza del cabildo")))
            app.repository.insertWorkWithChapters(work(id = 2, title = "Lazarillo de Tormes"), emptyList(), emptyList())
        }
        openProgressTab()
        scrollTo(hasText("De lo que aconteció a un deán"))
        compose.onNodeWithText("Lazarillo de Tormes").assertDoesNotExist()

        compose.onNodeWithText("De lo que aconteció a un deán").performClick()
        compose.waitForIdle()
        // The default of -1 makes the check fail if no choice was stored.
        assertEquals(3L, app.getSharedPreferences("selroren_session_prefs", 0).getLong("widget_source_work_id", -1L))
    }

    @Test
    fun mecenasWithDefaultNameNamesTheCodexThenGetsItsPdf() {
        // This account starts with the default display name "Lector", which the codex flow must
        // replace.
        signIn("mecenas.lector@daram.test")
        runBlocking(Dispatchers.IO) {
            app.repository.getAllWordsSnapshot().filter { it.term in setOf("lucidez", "hálito") }
                .forEach { app.repository.updateFavoriteState(it.id, true) }
        }
        openProgressTab()
        waitForStat("Favoritas", "2")
        scrollTo(hasText("Forjar Códice Personal"))
        compose.onNodeWithText("Forjar Códice Personal").performClick()

        val nameField = compose.onNode(hasSetTextAction() and hasText("Nombre y apellido"))
        // A single name is refused. The profile keeps its old name and no file is written.
        nameField.performTextInput("Ana")
        compose.onNodeWithText("Forjar Códice").performClick()
        compose.onNodeWithText("Ingresa al menos un nombre y un apellido.").assertExists()
        assertEquals("Lector", viewModel.currentUserProfile.value!!.displayName)
        assertNull(codexFile())

        // Replaces the field's text rather than appending to it.
        nameField.performTextReplacement("Ana Ruiz")
        compose.onNodeWithText("Forjar Códice").performClick()
        // Waits for both the file and the end of generation, so the later checks see the finished
        // PDF and the updated profile.
        waitFor { codexFile() != null && !viewModel.isGeneratingCodex.value }
        compose.onNodeWithText("Nombre del autor").assertDoesNotExist()
        assertEquals("Ana Ruiz", viewModel.currentUserProfile.value!!.displayName)
        assertEquals("Ana Ruiz", StubServer.rows("profiles", "email=eq.mecenas.lector@daram.test").single()["display_name"]!!.jsonPrimitive.content)

        val file = codexFile()!!
        // ISO-8859-1 maps each byte to one character, so the PDF can be searched as text. Literal
        // strings in PDF content are enclosed in parentheses, hence the parenthesised terms.
        val pdf = file.readBytes().toString(Charsets.ISO_8859_1)
        assertTrue(pdf.startsWith("%PDF"))
        // Only the two favourites may appear; a non-favourite word must be absent.
        assertTrue(pdf, pdf.contains("(lucidez)") && pdf.contains("(hálito)") && !pdf.contains("(vislumbrar)"))
        assertTrue("the cover carries the new name", pdf.contains("(ANA RUIZ)"))

        // The started activity's intent carries the viewing intent in EXTRA_INTENT. That intent
        // must point at the file through the FileProvider path with the PDF type.
        val view = shadowOf(compose.activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("application/pdf", view.type)
        assertEquals("content://com.selroren.app.fileprovider/codex_downloads/${file.name}", view.data.toString())
        // Telemetry is sent asynchronously, so the test polls the server until a row reports one
        // generated codex.
        waitFor {
            StubServer.rows("user_telemetry", "user_id=eq.d4a7a000-0000-4000-8000-000000000003")
                .any { it["generated_codex_count"]!!.jsonPrimitive.content == "1" }
        }
    }

    @Test
    fun codexCardOnlyForMecenasAndOnlyWithFavourites() {
        // A regular reader sees the tab's other sections but no codex card.
        signIn("lector@daram.test")
        openProgressTab()
        scrollTo(hasText("Fuente del widget"))
        compose.onNodeWithText("Logros").assertExists()
        compose.onNodeWithText("Códice Personal (Exclusivo Mecenas)").assertDoesNotExist()

        // Signing in again in the same activity switches to a Mecenas account, which has no
        // favourites.
        signIn("mecenas.lector@daram.test")
        scrollTo(hasText("Forjar Códice Personal"))
        compose.onNodeWithText("Forjar Códice Personal").performClick()
        // With no favourites, the tap shows a toast instead of opening the name dialog.
        assertEquals("Marca palabras como favoritas en el Diccionario para forjar tu Códice.", ShadowToast.getTextOfLatestToast())
        compose.onNodeWithText("Nombre del autor").assertDoesNotExist()
        // The generator itself returns null when no word is a favourite, and no file is left
        // behind.
        assertNull(runBlocking { CodexPdfGenerator.generatePersonalCodex(app, "Ana Ruiz", app.repository.getAllWordsSnapshot()) })
        assertNull(codexFile())
    }

    /** The codex PDF written by CodexPdfGenerator, in the app's Downloads folder or its cache. */
    private fun codexFile(): File? =
        listOfNotNull(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), app.cacheDir)
            .flatMap { it.listFiles()?.toList().orEmpty() }
            .firstOrNull { it.name.startsWith("Codice_DAR_ARAM_") && it.name.endsWith(".pdf") }
}
