package com.selroren.app.ui.components

import androidx.compose.ui.graphics.Color

/**
 * Bottom-sheet chrome colors: the sheet container, its top-edge border and
 * the drag handle.
 */
data class BottomSheetPalette(
    val containerColor: Color,
    val borderColor: Color,
    val dragHandleColor: Color
)
