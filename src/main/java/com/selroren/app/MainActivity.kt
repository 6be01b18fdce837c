/*
 * Builds the app's single Compose screen from the view model's state. Theme mode, the selected
 * word, its root and its cognates are each collected into Compose state, so a new value from the
 * view model recomposes the content. The home screen and the word detail sheet are drawn inside
 * the chosen theme.
 */
package com.selroren.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.selroren.app.ui.components.WordDetailBottomSheet
import com.selroren.app.ui.screens.HomeScreen
import com.selroren.app.ui.theme.VocabularioTheme
import com.selroren.app.ui.viewmodel.VocabViewModel

/**
 * Launcher activity: the home screen in the chosen theme, with the word detail sheet over any tab.
 */
class MainActivity : ComponentActivity() {
    /**
     * viewModels() creates the view model on first access and hands back the same instance when
     * this activity is recreated, so its state survives a rotation.
     */
    private val viewModel: VocabViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val themeMode by viewModel.themeMode.collectAsState()
            val selectedWord by viewModel.selectedWordDetail.collectAsState()
            val root by viewModel.selectedWordRoot.collectAsState()
            val cognates by viewModel.selectedWordCognates.collectAsState()
            VocabularioTheme(themeMode = themeMode) {
                HomeScreen(viewModel = viewModel)
                WordDetailBottomSheet(
                    selectedWord = selectedWord,
                    root = root,
                    cognates = cognates,
                    viewModel = viewModel
                )
            }
        }
    }
}
