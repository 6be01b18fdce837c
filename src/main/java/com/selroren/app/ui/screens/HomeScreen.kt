/*
 * HomeScreen builds the app's main shell: a scaffold with a top bar, a bottom navigation bar and a
 * content box that shows one of five tab screens chosen by selectedTab. It collects several flows
 * from VocabViewModel with collectAsState, so the screen recomposes when any of them emits, and it
 * passes the latest values down to the top bar and the dialogs. Which dialogs are visible is held
 * in local boolean flags. Callbacks in the top bar set a flag to true, and each dialog's dismiss
 * or completion callback sets it back to false. Every tab screen and dialog receives the same
 * viewModel instance.
 */
package com.selroren.app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.selroren.app.ui.viewmodel.VocabViewModel

/**
 * The opt-in is required because TopAppBar and TopAppBarDefaults are marked experimental in
 * Material3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(viewModel: VocabViewModel, initialTab: NavTab = NavTab.STORIES) {
    // The tab and the splash flag survive a configuration change; the dialog flags use remember,
    // so they reset to their defaults if HomeScreen leaves composition.
    var selectedTab by rememberSaveable { mutableStateOf(initialTab) }
    var showWelcomeSplash by rememberSaveable { mutableStateOf(true) }
    var showSyncDialog by remember { mutableStateOf(false) }
    var showAuthDialog by remember { mutableStateOf(false) }
    var showProfileDialog by remember { mutableStateOf(false) }
    var showDistinctionsDialog by remember { mutableStateOf(false) }
    
    // Each delegated value below holds the latest emission of its flow, and reading it inside
    // composition makes HomeScreen recompose when that flow changes.
    val currentThemeMode by viewModel.themeMode.collectAsState()
    val syncResult by viewModel.syncResult.collectAsState()
    
    // 🏆 Gamification Stats
    val currentStreak by viewModel.currentStreak.collectAsState()
    val longestStreak by viewModel.longestStreak.collectAsState()
    val achievements by viewModel.achievements.collectAsState()
    
    // Authentication state
    val currentUserProfile by viewModel.currentUserProfile.collectAsState()
    
    // Library state
    val selectedWork by viewModel.selectedWork.collectAsState()

    // Scaffold hands the content lambda paddingValues sized to the top and bottom bars, and the
    // Box applies them so tab content is not drawn underneath either bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { 
                    HomeTopBarTitle(
                        selectedWork = selectedWork,
                        currentUserProfile = currentUserProfile,
                        currentThemeMode = currentThemeMode,
                        viewModel = viewModel,
                        showDistinctionsDialog = { showDistinctionsDialog = true },
                        currentStreak = currentStreak,
                        showAuthDialog = { showAuthDialog = true },
                        showProfileDialog = { showProfileDialog = true },
                        showSyncDialog = { showSyncDialog = true }
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface
                )
            )
        },
        bottomBar = {
            NavigationBar(
                containerColor = MaterialTheme.colorScheme.surface
            ) {
                // The tab chosen here is written into the saveable selectedTab, which drives the
                // when block below.
                HomeScreenNavBarItems(
                    selectedTab = selectedTab,
                    onTabSelected = { selectedTab = it }
                )
            }
        }
    ) { paddingValues ->
        Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            // Only the screen matching the selected tab is composed, so switching tabs removes the
            // previous screen from composition rather than hiding it.
            when (selectedTab) {
                NavTab.STORIES     -> StoryReaderScreen(viewModel = viewModel)
                NavTab.DICTIONARY  -> DictionaryScreen(viewModel = viewModel)
                NavTab.CULTURE     -> CultureScreen(viewModel = viewModel)
                NavTab.PROGRESS    -> ProgressScreen(viewModel = viewModel)
                NavTab.FIRST_CIRCLE -> FirstCircleScreen(viewModel = viewModel)
            }
            
            // Drawn after the tab content inside the same Box, so when shown the splash sits on
            // top of whichever tab screen is selected. It starts visible on every fresh
            // composition of HomeScreen and keeps its state across a configuration change.
            WelcomeSplashOverlay(
                showWelcomeSplash = showWelcomeSplash,
                viewModel = viewModel,
                onDismiss = { showWelcomeSplash = false }
            )

            if (showSyncDialog) {
                // Tapping sync starts syncContentFromSupabase, and its outcome arrives through the
                // collected syncResult flow, so the dialog updates while it stays open. Dismissing
                // also calls resetSyncResult, so the next time the dialog opens it does not show
                // the previous run's result.
                SyncContentDialog(
                    syncResult = syncResult,
                    onSync = { viewModel.syncContentFromSupabase() },
                    onDismiss = {
                        showSyncDialog = false
                        viewModel.resetSyncResult()
                    }
                )
            }
            
            if (showAuthDialog) {
                // The Google sign-in callback passes the email to handleUserSignIn and then closes
                // the dialog straight after that call. The profile shown later comes from
                // currentUserProfile, not from this dialog.
                AuthDialog(
                    onAuthSuccess = { },
                    onGoogleSignIn = { email ->
                        viewModel.handleUserSignIn(email)
                        showAuthDialog = false
                    },
                    onDismiss = { showAuthDialog = false }
                )
            }
            
            // The flag alone is not enough to draw this dialog; a non-null profile is also needed.
            if (showProfileDialog) {
                // If the profile is null while the flag is still true, nothing is drawn; signing
                // out clears the flag.
                currentUserProfile?.let { profile ->
                    UserProfileDialog(
                        userProfile = profile,
                        onSignOut = {
                            viewModel.signOut()
                            showProfileDialog = false
                        },
                        onDismiss = { showProfileDialog = false }
                    )
                }
            }
            
            // The streak and achievement values come from the flows collected above, so the dialog
            // reflects any change to them while it is open.
            if (showDistinctionsDialog) {
                DistinctionsDialog(
                    currentStreak = currentStreak,
                    longestStreak = longestStreak,
                    achievements = achievements,
                    onDismiss = { showDistinctionsDialog = false }
                )
            }
        }
    }
}
