/*
 * Lays out the home screen's top bar as a composable that is called like a function. On the left
 * is a brand label, followed by a rounded pill with the selected work's title when there is one.
 * On the right are a streak badge, a profile avatar, a sync button and a theme toggle. Taps are
 * passed to the injected callbacks. The only state change this code makes itself is the theme
 * mode, which it hands to the view model.
 */
package com.selroren.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selroren.app.data.model.UserProfile
import com.selroren.app.data.model.WorkItem
import com.selroren.app.ui.theme.AppThemeMode
import com.selroren.app.ui.viewmodel.VocabViewModel

/**
 * Top-bar content for the home screen; reads the passed State objects inside invoke so
 * recomposition picks up changes, and opens dialogs only by calling their show callbacks; closing
 * them is left to whoever owns the dialogs' flags.
 */
internal class HomeTopBarContent(private val selectedWork: State<WorkItem?>, private val currentUserProfile: State<UserProfile?>, private val currentThemeMode: State<AppThemeMode>, private val viewModel: VocabViewModel, private val showDistinctionsDialog: () -> Unit, private val currentStreak: State<Int>, private val showAuthDialog: () -> Unit, private val showProfileDialog: () -> Unit, private val showSyncDialog: () -> Unit) {
    @Composable
    operator fun invoke() {
        // This is read once per composition and is null when no work is selected; in that case
        // both the spacer and the title pill are left out.
        val activeTitle = selectedWork.value?.title
        // SpaceBetween pushes the brand group to the start and the action cluster to the end, and
        // the end padding keeps the last icon away from the edge.
        Row(
            modifier = Modifier.fillMaxWidth().padding(end = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // A weight with fill = false lets this group shrink when space is short without
            // stretching to fill spare space, so the unweighted action row keeps its full width.
            Row(
                modifier = Modifier.weight(1f, fill = false),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Text(
                    text = "DAR ARAM",
                    maxLines = 1,
                    style = MaterialTheme.typography.titleSmall.copy(
                        fontWeight = FontWeight.ExtraBold,
                        letterSpacing = 1.5.sp
                    ),
                )
                if (activeTitle != null) {
                    Spacer(modifier = Modifier.width(6.dp))
                    // This second weight limits the pill to whatever width is left after the label
                    // inside the brand group, so a long title is squeezed instead of crowding out
                    // the label.
                    Surface(
                        modifier = Modifier.weight(1f, fill = false),
                        shape = RoundedCornerShape(12.dp),
                        color = MaterialTheme.colorScheme.surfaceVariant,
                    ) {
                        ActiveTitle(activeTitle)
                    }
                }
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The streak badge opens the distinctions dialog. The badge receives the State
                // object rather than its value, so the streak is read inside StreakBadge.
                Surface(
                    modifier = Modifier.clickable {
                        showDistinctionsDialog()
                    },
                    shape = RoundedCornerShape(8.dp),
                    color = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.7f),
                ) {
                    StreakBadge(currentStreak)
                }
                Surface(
                    modifier = Modifier.clickable {
                        // The profile is checked when the tap happens, not when the bar is
                        // composed. A null profile opens the sign-in dialog, and any other value
                        // opens the profile dialog.
                        if (currentUserProfile.value == null) {
                            showAuthDialog()
                        } else {
                            showProfileDialog()
                        }
                    },
                    shape = RoundedCornerShape(8.dp),
                    color = MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.8f),
                ) {
                    ProfileAvatar(currentUserProfile)
                }
                IconButton(
                    onClick = { showSyncDialog() },
                    modifier = Modifier.size(34.dp),
                ) {
                    SyncIcon()
                }
                IconButton(
                    onClick = {
                        // Cycle: warm -> light -> dark -> warm
                        val next = when (currentThemeMode.value) {
                            AppThemeMode.WARM_EYE_COMFORT -> AppThemeMode.LIGHT
                            AppThemeMode.LIGHT -> AppThemeMode.DARK
                            AppThemeMode.DARK -> AppThemeMode.WARM_EYE_COMFORT
                        }
                        viewModel.setThemeMode(next)
                    },
                    modifier = Modifier.size(34.dp),
                ) {
                    // The icon is given the same State that the click handler reads, so the icon
                    // shown and the next mode chosen come from one value.
                    ThemeModeIcon(currentThemeMode)
                }
            }
        }
    }
}
