/*
 * Draws the account control of the top bar from a State holding the signed-in profile. Reading
 * that State during composition subscribes to it, so a sign-in or sign-out redraws the control. A
 * null profile gives the plain icon and an early return. A profile gives a bordered chip whose
 * colours and title all come from heraldryTierFor.
 */
package com.selroren.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.selroren.app.data.model.UserProfile
import com.selroren.app.ui.components.heraldryTierFor

/**
 * Account icon in the top bar. With nobody signed in it is the icon alone; with a profile it
 * shows the rank title of the membership in that rank's heraldry colours.
 */
@Composable
fun ProfileAvatar(currentUserProfile: State<UserProfile?>) {
    // The value is read once, so both branches below work from the same profile.
    val profile = currentUserProfile.value
    // A null profile means nobody is signed in. The early return skips the tier lookup, which
    // needs a membershipType.
    if (profile == null) {
        // The extra 4 dp of padding keeps the bare icon at roughly the same footprint as the chip.
        Icon(
            Icons.Default.AccountCircle,
            contentDescription = "Iniciar sesión",
            modifier = Modifier.padding(4.dp).size(20.dp),
            tint = MaterialTheme.colorScheme.onSecondaryContainer
        )
        return
    }
    // Every colour and the title text come from the tier, so a new membership type only needs its
    // tier defined.
    val tier = heraldryTierFor(profile.membershipType)
    val shape = RoundedCornerShape(8.dp)
    // Background and border are applied before padding, so both surround the padded content as one
    // chip.
    Row(
        modifier = Modifier
            .background(color = tier.containerColor, shape = shape)
            .border(width = 1.dp, color = tier.borderColor, shape = shape)
            .padding(horizontal = 6.dp, vertical = 3.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            Icons.Default.AccountCircle,
            contentDescription = "Perfil",
            modifier = Modifier.size(16.dp),
            tint = tier.iconColor
        )
        Spacer(modifier = Modifier.width(4.dp))
        // Kept to one line with an ellipsis, so a long rank title cannot grow the top bar.
        Text(
            text = tier.rankTitle,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.labelSmall,
            fontWeight = FontWeight.Bold,
            color = tier.iconColor
        )
    }
}
