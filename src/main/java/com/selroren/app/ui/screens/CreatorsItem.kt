/*
 * Builds a status card of online creators from a plain list of e-mail strings and an optional
 * profile. The dot colour and the heading both depend on whether the list is empty. Each entry is
 * printed in list order as given, with a suffix on the viewer's own. Nothing is sorted or
 * de-duplicated, so a repeated entry is shown more than once.
 */
package com.selroren.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Circle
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
 * Creators' presence: how many are online and their e-mails, the viewer's own marked "(tú)"
 * (compared ignoring case and surrounding spaces), or "Ningún creador en línea" when none is.
 */
@Composable
fun CreatorsItem(onlineCreators: List<String>, currentUserProfile: UserProfile?) {
    // Null when there is no profile or its e-mail is blank. That turns the "(tú)" check off, so a
    // blank profile e-mail can never match a blank list entry.
    val ownEmail = currentUserProfile?.email?.trim()?.takeIf { it.isNotEmpty() }
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    Icons.Default.Circle,
                    contentDescription = null,
                    modifier = Modifier.size(10.dp),
                    tint = if (onlineCreators.isEmpty()) MaterialTheme.colorScheme.outline else MaterialTheme.colorScheme.tertiary
                )
                Text(
                    text = if (onlineCreators.isEmpty()) "Ningún creador en línea" else "Creadores en línea: ${onlineCreators.size}",
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.Bold
                )
            }
            // Both sides are trimmed and compared without case, so an entry that differs from the
            // profile e-mail only in letter case or outer spaces still counts as the viewer's own.
            onlineCreators.forEach { email ->
                val isSelf = ownEmail != null && email.trim().equals(ownEmail, ignoreCase = true)
                // The entry is shown untrimmed, exactly as the list gave it, with the suffix added
                // after it.
                Text(
                    text = if (isSelf) "$email (tú)" else email,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}
