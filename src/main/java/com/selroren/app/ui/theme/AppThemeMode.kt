/*
 * Lists three theme modes: light, dark and a warm eye-comfort mode.
 */
package com.selroren.app.ui.theme

enum class AppThemeMode { LIGHT, DARK, WARM_EYE_COMFORT }
