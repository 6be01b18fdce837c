/*
 * Draws a compact row that pairs a primary-tinted flame icon with the streak count in bold label
 * text; it keeps no state and only reads the value it is given.
 */
package com.selroren.app.ui.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocalFireDepartment
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Flame icon and the current streak in days, read from the State so a new streak recomposes it.
 */
@Composable
fun StreakBadge(currentStreak: State<Int>) {
    Row(
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The content description lets screen readers announce the badge, since the number next to
        // it has no label of its own.
        Icon(
            Icons.Default.LocalFireDepartment,
            contentDescription = "Racha",
            modifier = Modifier.size(16.dp),
            tint = MaterialTheme.colorScheme.primary
        )
        Spacer(modifier = Modifier.width(2.dp))
        // The count is printed as a bare number with no unit or plural, so 0 shows as 0 and 12 as
        // 12.
        Text(
            text = currentStreak.value.toString(),
            style = MaterialTheme.typography.labelMedium,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onPrimaryContainer
        )
    }
}
