package com.selroren.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.selroren.app.ui.viewmodel.VocabViewModel

/**
 * The Stories tab: the library while no work is selected, the reader of the selected work
 * otherwise.
 */
@Composable
fun StoryReaderScreen(viewModel: VocabViewModel) {
    val selectedWork by viewModel.selectedWork.collectAsState()
    // Copied into a local val so the null check below smart-casts; a delegated property cannot be
    // smart-cast.
    val work = selectedWork
    if (work == null) {
        StoryLibrary(viewModel = viewModel)
    } else {
        StoryReader(work = work, viewModel = viewModel)
    }
}
