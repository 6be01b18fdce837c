/*
 * Draws one card of the Senate list from a single UserProfile. It holds no state and sends no
 * events. The card is a full-width row with a decorative icon followed by a column of text, and
 * the date line appears only when the profile has one.
 */
package com.selroren.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.selroren.app.data.model.UserProfile

/**
 * One member of the Senate list: name, role title and, when known, the date they became Mecenas.
 */
@Composable
fun MecenasItem(profile: UserProfile) {
    // The card fills the width so every member's card lines up in the list.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        // Padding and spacing are applied inside the card, so the card's own edge stays flush with
        // the list.
        Row(
            modifier = Modifier.padding(14.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Its contentDescription is null, so screen readers skip this icon and read only the
            // text beside it.
            Icon(
                Icons.Default.WorkspacePremium,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.secondary
            )
            Column {
                // The name is shown as given, with no fallback, so an empty displayName leaves a
                // blank bold line.
                Text(
                    text = profile.displayName,
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.Bold
                )
                // The role title comes straight from the profile and sits in muted colour under
                // the name.
                Text(
                    text = profile.roleTitle,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                // When mecenasSince is null this line is left out entirely. Otherwise the value
                // goes through a string template, so its toString form is what the user sees.
                profile.mecenasSince?.let { since ->
                    Text(
                        text = "Mecenas desde $since",
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.secondary
                    )
                }
            }
        }
    }
}
