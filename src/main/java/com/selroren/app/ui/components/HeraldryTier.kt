package com.selroren.app.ui.components

import androidx.compose.ui.graphics.Color

/**
 * A heraldry tier: its name, the rank title to display, and the UI palette
 * used wherever the rank is shown.
 */
data class HeraldryTier(
    val name: String,
    val rankTitle: String,
    val iconColor: Color,
    val containerColor: Color,
    val borderColor: Color
)
