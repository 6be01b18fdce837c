/*
 * Builds the streak and achievements dialog as one AlertDialog whose text slot is a scrolling
 * column. The dialog keeps no state of its own: the caller decides when it is shown and passes
 * onDismiss. Both a tap outside the dialog and the close button call onDismiss.
 */
package com.selroren.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.selroren.app.data.gamification.Achievement

/**
 * Current and longest streak, then every achievement with its progress (capped at the target)
 * and whether it is unlocked. The list scrolls inside the dialog.
 */
@Composable
fun DistinctionsDialog(currentStreak: Int, longestStreak: Int, achievements: List<Achievement>, onDismiss: () -> Unit) {
    // Material's AlertDialog calls onDismissRequest on a tap outside or on back. That goes to the
    // same onDismiss as the close button, so every way out behaves the same.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Distinciones") },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Only exactly 1 takes the singular, so 0 reads "0 días" and 1 reads "1 día".
                Text(
                    text = "Racha actual: $currentStreak ${if (currentStreak == 1) "día" else "días"}",
                    style = MaterialTheme.typography.bodyLarge,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.primary
                )
                // The longest streak uses the same plural rule, in smaller, muted text under the
                // current streak.
                Text(
                    text = "Racha más larga: $longestStreak ${if (longestStreak == 1) "día" else "días"}",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                HorizontalDivider()
                // Achievements are drawn in list order by progressAchievementItem. An empty list
                // leaves only the two streak lines and the divider.
                achievements.forEach { achievement -> progressAchievementItem(achievement) }
            }
        },
        confirmButton = {
            TextButton(onClick = onDismiss) {
                // Closing goes through the same onDismiss callback as dismissing from outside.
                Text("Cerrar")
            }
        }
    )
}
