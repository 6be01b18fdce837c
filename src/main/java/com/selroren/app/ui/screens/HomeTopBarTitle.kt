package com.selroren.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import com.selroren.app.data.model.UserProfile
import com.selroren.app.data.model.WorkItem
import com.selroren.app.ui.theme.AppThemeMode
import com.selroren.app.ui.viewmodel.VocabViewModel

/**
 * Top-bar title of the home screen: draws HomeTopBarContent with the given values held as State,
 * so it reads the latest ones on each composition; each show* callback opens its dialog.
 */
@Composable
fun HomeTopBarTitle(
    selectedWork: WorkItem?,
    currentUserProfile: UserProfile?,
    currentThemeMode: AppThemeMode,
    viewModel: VocabViewModel,
    showDistinctionsDialog: () -> Unit,
    currentStreak: Int,
    showAuthDialog: () -> Unit,
    showProfileDialog: () -> Unit,
    showSyncDialog: () -> Unit
) {
    // rememberUpdatedState keeps one State per argument across compositions and sets its value to
    // the newest argument. The trailing () calls invoke right away. viewModel and the callbacks
    // pass through unwrapped.
    HomeTopBarContent(
        selectedWork = rememberUpdatedState(selectedWork),
        currentUserProfile = rememberUpdatedState(currentUserProfile),
        currentThemeMode = rememberUpdatedState(currentThemeMode),
        viewModel = viewModel,
        showDistinctionsDialog = showDistinctionsDialog,
        currentStreak = rememberUpdatedState(currentStreak),
        showAuthDialog = showAuthDialog,
        showProfileDialog = showProfileDialog,
        showSyncDialog = showSyncDialog
    )()
}
