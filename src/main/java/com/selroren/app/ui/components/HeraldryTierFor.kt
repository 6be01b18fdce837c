/*
 * Turns a membership type into the styling the UI uses for its badge: the type's name as a string,
 * a rank title and icon, fill and border colours. Because it reads the colour scheme during
 * composition, callers get new colours when the theme changes.
 */
package com.selroren.app.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.selroren.app.data.model.MembershipType

/**
 * The heraldry tier of a membership, one per MembershipType. Colours are roles of the current
 * MaterialTheme colour scheme, a different role per tier, so they follow the theme mode.
 */
@Composable
fun heraldryTierFor(membershipType: MembershipType): HeraldryTier {
    val colors = MaterialTheme.colorScheme
    // Used as the return value with no else branch, this when must cover every MembershipType, so
    // adding a type fails compilation until it gets a tier here.
    return when (membershipType) {
        MembershipType.BASIC_USER -> HeraldryTier(
            name = "BASIC_USER",
            rankTitle = "Lector",
            iconColor = colors.onSurfaceVariant,
            containerColor = colors.surfaceVariant,
            borderColor = colors.outline
        )
        // The only tier whose fill is a translucent tint, 15% alpha of tertiary, rather than a
        // plain scheme role.
        MembershipType.PRO_MEMBER -> HeraldryTier(
            name = "PRO_MEMBER",
            rankTitle = "Miembro Pro",
            iconColor = colors.tertiary,
            containerColor = colors.tertiary.copy(alpha = 0.15f),
            borderColor = colors.tertiary
        )
        MembershipType.MECENAS -> HeraldryTier(
            name = "MECENAS",
            rankTitle = "Mecenas",
            iconColor = colors.onSecondaryContainer,
            containerColor = colors.secondaryContainer,
            borderColor = colors.secondary
        )
        MembershipType.FIRST_CIRCLE -> HeraldryTier(
            name = "FIRST_CIRCLE",
            rankTitle = "Primer Círculo",
            iconColor = colors.onPrimaryContainer,
            containerColor = colors.primaryContainer,
            borderColor = colors.primary
        )
        // Fills with the primary role itself and pairs it with onPrimary so the icon stays
        // readable; the border switches to secondary.
        MembershipType.CREATOR -> HeraldryTier(
            name = "CREATOR",
            rankTitle = "Creador",
            iconColor = colors.onPrimary,
            containerColor = colors.primary,
            borderColor = colors.secondary
        )
    }
}
