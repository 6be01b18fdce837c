/*
 * Reads every shown field from the given UserProfile. The membership badge's fill, border, icon
 * tint and rank label all come from one tier looked up by membership type. The dialog keeps no
 * state and does nothing on its own beyond calling its two callbacks.
 */
package com.selroren.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.selroren.app.data.model.UserProfile
import com.selroren.app.ui.components.heraldryTierFor

/**
 * The signed-in user's profile: name, e-mail, membership (as its heraldry tier), role and circle
 * number when there is one. "Cerrar sesión" only calls onSignOut; closing is onDismiss.
 */
@Composable
fun UserProfileDialog(userProfile: UserProfile, onSignOut: () -> Unit, onDismiss: () -> Unit) {
    // Looked up once per composition, so all parts of the badge come from the same tier and a new
    // membership type restyles the whole badge.
    val tier = heraldryTierFor(userProfile.membershipType)
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(userProfile.displayName, fontWeight = FontWeight.Bold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    text = userProfile.email,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                // The badge is a rounded Surface with a 1 dp tier-colored border, sized to its
                // content.
                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = tier.containerColor,
                    border = BorderStroke(1.dp, tier.borderColor)
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // No content description: the rank title beside the icon already names the
                        // tier for screen readers.
                        Icon(
                            Icons.Default.WorkspacePremium,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = tier.iconColor
                        )
                        Text(
                            text = tier.rankTitle,
                            style = MaterialTheme.typography.labelLarge,
                            fontWeight = FontWeight.Bold,
                            color = tier.iconColor
                        )
                    }
                }
                Text(
                    text = "Rol: ${userProfile.roleTitle}",
                    style = MaterialTheme.typography.bodyMedium
                )
                // The circle line appears only when circleNumber is non-null; the role line above
                // is always shown.
                userProfile.circleNumber?.let { circleNumber ->
                    Text(
                        text = "Círculo nº $circleNumber",
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onDismiss) {
                // The confirming slot only closes the dialog, while sign-out sits in the dismiss
                // slot in the error color, keeping the two actions visibly apart.
                Text("Cerrar")
            }
        },
        dismissButton = {
            TextButton(onClick = onSignOut) {
                Text("Cerrar sesión", color = MaterialTheme.colorScheme.error)
            }
        }
    )
}
