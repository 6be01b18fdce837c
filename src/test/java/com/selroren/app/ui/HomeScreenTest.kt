/*
 * Tests the home screen in MainActivity: switching tabs, the theme button, signing in and out,
 * content sync, and the streak distinctions. The initializer resets the server, the view model
 * factory and the app, then seeds the streak preferences before the compose rule launches the
 * activity. Native graphics mode lets topBarPixel render the window into a bitmap and read real
 * colours. Each test taps "Comenzar" first to leave the start screen.
 */
package com.selroren.app.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.selroren.app.MainActivity
import com.selroren.app.testing.StubServer
import com.selroren.app.testing.freshApp
import com.selroren.app.testing.resetViewModelFactory
import com.selroren.app.testing.waitFor
import com.selroren.app.ui.theme.AppThemeMode
import com.selroren.app.ui.viewmodel.VocabViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The home screen (issue 7): tabs, theme, session, sync and distinctions through MainActivity.
 * Robolectric's default window width is kept: from 340dp up a text field in a dialog never idles
 * (robolectric/robolectric#8460).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeScreenTest {
    /**
     * Runs in declaration order before the compose rule is created, so the reset and the seeded
     * preferences are in place before MainActivity reads them.
     */
    init {
        StubServer.start()
        StubServer.reset()
        resetViewModelFactory()
        freshApp()
        // Active yesterday with a streak of 2: today's start makes it 3.
        val yesterday = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(System.currentTimeMillis() - 86_400_000))
        // commit() writes synchronously, so the values are stored before the activity starts. Mode
        // 0 is MODE_PRIVATE.
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("vocab_streak_prefs", 0).edit()
            .putString("last_active_date", yesterday).putInt("current_streak", 2).putInt("longest_streak", 2).commit()
    }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val viewModel get() = ViewModelProvider(compose.activity)[VocabViewModel::class.java]

    private fun tab(label: String) = compose.onNode(hasText(label) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))

    private fun waitForText(text: String) = compose.waitUntil(10_000) {
        // Matches substrings, so the sync result is found inside a longer sentence.
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun eachTabShowsItsOwnScreen() {
        compose.onNodeWithText("Comenzar").performClick()
        // Each pair is a tab label and a text only that tab's screen shows.
        val marks = listOf(
            "Diccionario" to "0 palabras · 0 aprendidas",
            "Cultura" to "Citas",
            "Progreso" to "Tu progreso",
            "Primer Círculo" to "Um círculo onde Mecenas",
            "Relatos" to "Sin obras. Sincroniza el acervo"
        )
        // The start screen after "Comenzar" shows the Relatos text, so the loop begins from it and
        // ends back on Relatos.
        var previous = "Sin obras. Sincroniza el acervo"
        compose.onNodeWithText(previous, substring = true).assertExists()
        // For each tab, the loop checks that the new mark appears and the previous one is gone,
        // proving the screen was replaced rather than stacked.
        for ((label, mark) in marks) {
            tab(label).performClick()
            compose.onNodeWithText(mark, substring = true).assertExists()
            compose.onNodeWithText(previous, substring = true).assertDoesNotExist()
            previous = mark
        }
    }

    @Test
    fun themeButtonCyclesWarmLightDarkAndRecolours() {
        compose.onNodeWithText("Comenzar").performClick()
        // The top bar is drawn in the scheme's surface colour (ui/theme/Theme.kt).
        val expected = listOf(
            AppThemeMode.WARM_EYE_COMFORT to 0xFFFAEBCB.toInt(),
            AppThemeMode.LIGHT to 0xFFFFF8E8.toInt(),
            AppThemeMode.DARK to 0xFF201E1B.toInt(),
            AppThemeMode.WARM_EYE_COMFORT to 0xFFFAEBCB.toInt()
        )
        // The first entry is checked before any tap, so warm is the starting mode. Three taps then
        // cycle light, dark and back to warm.
        expected.forEachIndexed { index, (mode, surface) ->
            if (index > 0) compose.onNodeWithContentDescription("Tema").performClick()
            compose.waitForIdle()
            assertEquals(mode, viewModel.themeMode.value)
            // Compares hex strings so a failure message shows readable colours.
            assertEquals("top bar colour in $mode", Integer.toHexString(surface), Integer.toHexString(topBarPixel()))
        }
    }

    /** A pixel of the top bar just left of the brand text. */
    private fun topBarPixel(): Int {
        // boundsInWindow is in window pixels, matching the decor view bitmap's coordinates. Six
        // pixels left of the brand's left edge, at its vertical centre, lands on the bar
        // background rather than the text.
        val brand = compose.onAllNodesWithText("DAR ARAM")[0].fetchSemanticsNode().boundsInWindow
        val view = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // Draws the whole decor view into the bitmap. Real pixels come out only because the class
        // runs in native graphics mode.
        view.draw(Canvas(bitmap))
        return bitmap.getPixel(brand.left.toInt() - 6, brand.center.y.toInt())
    }

    @Test
    fun signInShowsProfileAndSignOutClearsSession() {
        compose.onNodeWithText("Comenzar").performClick()
        compose.onNodeWithContentDescription("Iniciar sesión").performClick()
        // Cancelling closes the dialog without creating a profile.
        compose.onNodeWithText("Cancelar").performClick()
        compose.onNodeWithText("Continuar con Google").assertDoesNotExist()
        assertNull(viewModel.currentUserProfile.value)

        compose.onNodeWithContentDescription("Iniciar sesión").performClick()
        // An empty address is refused with a message, and no profile is set.
        compose.onNodeWithText("Continuar con Google").performClick()
        compose.onNodeWithText("Introduce un correo válido.").assertExists()
        assertNull(viewModel.currentUserProfile.value)

        compose.onNode(hasSetTextAction() and hasText("Correo electrónico")).performTextInput("lector@daram.test")
        compose.onNodeWithText("Continuar con Google").performClick()
        waitFor { viewModel.currentUserProfile.value != null }
        // The session is persisted in these preferences, which the test reads to confirm the
        // stored email and, after sign-out, the cleared flag.
        val prefs = compose.activity.getSharedPreferences("selroren_session_prefs", 0)
        assertEquals("lector@daram.test", prefs.getString("email", null))
        compose.onNodeWithContentDescription("Perfil").performClick()
        compose.onNodeWithText("Pablo Gómez").assertExists()
        compose.onNodeWithText("lector@daram.test").assertExists()

        compose.onNodeWithText("Cerrar sesión").performClick()
        compose.waitForIdle()
        assertNull(viewModel.currentUserProfile.value)
        assertFalse(prefs.getBoolean("is_signed_in", false))
        // After signing out, signing in again must not leave the profile sheet open: its sign-out
        // button must be absent.
        compose.onNodeWithContentDescription("Iniciar sesión").performClick()
        compose.onNode(hasSetTextAction() and hasText("Correo electrónico")).performTextInput("lector@daram.test")
        compose.onNodeWithText("Continuar con Google").performClick()
        waitFor { viewModel.currentUserProfile.value != null }
        compose.waitForIdle()
        compose.onNodeWithText("Cerrar sesión").assertDoesNotExist()
    }

    @Test
    fun syncDialogShowsSuccessWithWordCount() {
        compose.onNodeWithText("Comenzar").performClick()
        compose.onNodeWithContentDescription("Sincronizar contenido").performClick()
        compose.onNodeWithText("Sincronizar").performClick()
        // Waits for the success text carrying the number of words the sync reports.
        waitForText("10 palabras sincronizadas")
    }

    @Test
    fun streakBadgeOpensDistinctionsWithStreakAndAchievements() {
        compose.onNodeWithText("Comenzar").performClick()
        compose.onNodeWithContentDescription("Racha").performClick()
        // The seeded streak of 2 from yesterday plus today's start gives 3. The longest streak
        // rises to match.
        compose.onNodeWithText("Racha actual: 3 días").assertExists()
        compose.onNodeWithText("Racha más larga: 3 días").assertExists()
        compose.onNodeWithText("Iniciador del Hábito").assertExists()
        compose.onNodeWithText("3 / 7").assertExists()
        // Only one item on the distinctions screen carries the unlocked description.
        compose.onAllNodesWithContentDescription("Desbloqueado").assertCountEquals(1)
    }
}
