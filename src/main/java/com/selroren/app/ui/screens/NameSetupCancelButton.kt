/*
 * Secondary button that hides the name setup without saving or validating anything, leaving the
 * typed text and the error flag as they are.
 */
package com.selroren.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class NameSetupCancelButton(
    private val showNameSetup: MutableState<Boolean>,
    private val content: @Composable RowScope.() -> Unit
) {
    @Composable
    operator fun invoke() {
        val onClick = remember {
            { showNameSetup.value = false }
        }
        TextButton(onClick, content = content)
    }
}
