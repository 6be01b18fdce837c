/*
 * Defines three Material 3 color schemes (light, dark and a warm amber light variant) from named
 * color constants, plus a composable that picks one by AppThemeMode and installs it. Each scheme
 * is built once at top level from the constants above it. VocabularioTheme passes the chosen
 * scheme and the content to MaterialTheme, so descendants read these colors through
 * MaterialTheme.colorScheme.
 */
package com.selroren.app.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Light palette. Every constant in this file is an opaque ARGB value whose leading byte FF is the
 * alpha.
 */
val SelroRenLightBackground = Color(0xFFF7F0DF)
val SelroRenLightSurface = Color(0xFFFFF8E8)
val SelroRenLightSurfaceVariant = Color(0xFFEFE6D5)
val SelroRenLightPrimary = Color(0xFF9E3F24)
val SelroRenLightPrimaryDark = Color(0xFF7D2F1B)
val SelroRenLightGold = Color(0xFFB58A3A)
val SelroRenLightTextPrimary = Color(0xFF29231F)
val SelroRenLightTextSecondary = Color(0xFF6F6257)
val SelroRenLightBorder = Color(0xFFD8C9AD)
val SelroRenLightSuccess = Color(0xFF607A4A)
val SelroRenLightWarning = Color(0xFFC28A32)
/**
 * Only the listed roles are themed. Error, inverse and surface-container roles keep the
 * lightColorScheme defaults. SelroRenLightWarning is not used by this scheme.
 */
val LightColors: ColorScheme = lightColorScheme(
    primary = SelroRenLightPrimary,
    onPrimary = Color.White,
    primaryContainer = Color(0xFFF5E4DC),
    onPrimaryContainer = SelroRenLightPrimaryDark,
    secondary = SelroRenLightGold,
    onSecondary = Color.White,
    secondaryContainer = Color(0xFFF7EED9),
    onSecondaryContainer = Color(0xFF5A441A),
    tertiary = SelroRenLightSuccess,
    onTertiary = Color.White,
    background = SelroRenLightBackground,
    onBackground = SelroRenLightTextPrimary,
    surface = SelroRenLightSurface,
    onSurface = SelroRenLightTextPrimary,
    surfaceVariant = SelroRenLightSurfaceVariant,
    onSurfaceVariant = SelroRenLightTextSecondary,
    outline = SelroRenLightBorder,
    outlineVariant = SelroRenLightBorder.copy(alpha = 0.5f)
)

/**
 * Dark palette. darkColorScheme fills any role not listed below with its own dark defaults rather
 * than the light ones.
 */
val SelroRenDarkBackground = Color(0xFF151414)
val SelroRenDarkSurface = Color(0xFF201E1B)
/**
 * Mapped to surfaceVariant in DarkColors, so it plays the role the light palette gives to its
 * surface-variant constant.
 */
val SelroRenDarkSurfaceElevated = Color(0xFF292621)
val SelroRenDarkPrimary = Color(0xFFD76543)
val SelroRenDarkPrimarySoft = Color(0xFFE58A6D)
val SelroRenDarkGold = Color(0xFFD0A95B)
val SelroRenDarkTextPrimary = Color(0xFFF4EBDD)
val SelroRenDarkTextSecondary = Color(0xFFC6B9A8)
val SelroRenDarkBorder = Color(0xFF484139)
val SelroRenDarkSuccess = Color(0xFF8DA56D)
/**
 * As in the other two schemes, outlineVariant is the outline color at half alpha, so editing the
 * border constant moves both roles together.
 */
val DarkColors: ColorScheme = darkColorScheme(
    primary = SelroRenDarkPrimary,
    onPrimary = Color(0xFF2D0E05),
    primaryContainer = Color(0xFF4A1A0F),
    onPrimaryContainer = SelroRenDarkPrimarySoft,
    secondary = SelroRenDarkGold,
    onSecondary = Color(0xFF33270F),
    secondaryContainer = Color(0xFF3E331B),
    onSecondaryContainer = Color(0xFFF2E3C6),
    tertiary = SelroRenDarkSuccess,
    onTertiary = Color(0xFF1E2B14),
    background = SelroRenDarkBackground,
    onBackground = SelroRenDarkTextPrimary,
    surface = SelroRenDarkSurface,
    onSurface = SelroRenDarkTextPrimary,
    surfaceVariant = SelroRenDarkSurfaceElevated,
    onSurfaceVariant = SelroRenDarkTextSecondary,
    outline = SelroRenDarkBorder,
    outlineVariant = SelroRenDarkBorder.copy(alpha = 0.5f)
)

/**
 * Amber palette. It has no success color of its own, so WarmEyeComfortColors borrows the light
 * palette's.
 */
val SelroRenAmberBackground = Color(0xFFF3E2BE)
val SelroRenAmberSurface = Color(0xFFFAEBCB)
val SelroRenAmberSurfaceVariant = Color(0xFFEBD4A8)
val SelroRenAmberPrimary = Color(0xFFA74720)
val SelroRenAmberPrimarySoft = Color(0xFFC56A3F)
val SelroRenAmberGold = Color(0xFFA87824)
val SelroRenAmberTextPrimary = Color(0xFF33251C)
val SelroRenAmberTextSecondary = Color(0xFF75604C)
val SelroRenAmberBorder = Color(0xFFD8BB8C)
/**
 * Built with lightColorScheme, so unlisted roles take light defaults. Its tertiary reuses
 * SelroRenLightSuccess, which means changing that constant alters both this scheme and
 * LightColors.
 */
val WarmEyeComfortColors: ColorScheme = lightColorScheme(
    primary = SelroRenAmberPrimary,
    onPrimary = Color.White,
    primaryContainer = Color(0xFFF7DACB),
    onPrimaryContainer = Color(0xFF5C200B),
    secondary = SelroRenAmberGold,
    onSecondary = Color.White,
    secondaryContainer = Color(0xFFF2E1B8),
    onSecondaryContainer = Color(0xFF47310B),
    tertiary = SelroRenLightSuccess,
    onTertiary = Color.White,
    background = SelroRenAmberBackground,
    onBackground = SelroRenAmberTextPrimary,
    surface = SelroRenAmberSurface,
    onSurface = SelroRenAmberTextPrimary,
    surfaceVariant = SelroRenAmberSurfaceVariant,
    onSurfaceVariant = SelroRenAmberTextSecondary,
    outline = SelroRenAmberBorder,
    outlineVariant = SelroRenAmberBorder.copy(alpha = 0.5f)
)

/**
 * The default mode is WARM_EYE_COMFORT, so a caller that omits themeMode gets the amber scheme,
 * not LIGHT.
 */
@Composable
fun VocabularioTheme(
    themeMode: AppThemeMode = AppThemeMode.WARM_EYE_COMFORT,
    content: @Composable () -> Unit
) {
    // This when is used as an expression with no else branch, so it must cover every AppThemeMode
    // value. A new mode will not compile until it is mapped here.
    val colors = when (themeMode) {
        AppThemeMode.LIGHT -> LightColors
        AppThemeMode.DARK -> DarkColors
        AppThemeMode.WARM_EYE_COMFORT -> WarmEyeComfortColors
    }

    // Only colorScheme is overridden, so typography and shapes keep the MaterialTheme defaults.
    MaterialTheme(
        colorScheme = colors,
        content = content
    )
}
