/*
 * Chooses an icon for the current app theme mode and draws it at a small size, tinted with the
 * theme's onSurfaceVariant colour. The mode is read from a State, so the icon recomposes whenever
 * the mode changes.
 */
package com.selroren.app.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Brightness4
import androidx.compose.material.icons.filled.Nightlight
import androidx.compose.material.icons.filled.WbSunny
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.selroren.app.ui.theme.AppThemeMode

@Composable
fun ThemeModeIcon(currentThemeMode: State<AppThemeMode>) {
    // This when has no else branch, so adding an AppThemeMode value stops compilation until that
    // value is given an icon here.
    val icon =
        when (currentThemeMode.value) {
            AppThemeMode.LIGHT -> Icons.Default.WbSunny
            AppThemeMode.DARK -> Icons.Default.Brightness4
            AppThemeMode.WARM_EYE_COMFORT -> Icons.Default.Nightlight
        }
    Icon(
        icon,
        contentDescription = "Tema",
        modifier = Modifier.size(18.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}
