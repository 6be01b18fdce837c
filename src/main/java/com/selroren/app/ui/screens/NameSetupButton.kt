/*
 * Submit button for the name setup step. A valid name is saved through the view model and the
 * setup is hidden. A coroutine then waits for the profile to carry that name before it generates
 * the personal codex and opens its file. An invalid name only sets the shared error flag, which
 * the input column displays.
 */
package com.selroren.app.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import com.selroren.app.ui.viewmodel.VocabViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class NameSetupButton(
    private val viewModel: VocabViewModel,
    private val context: Context,
    private val nameInput: MutableState<String>,
    private val showNameSetup: MutableState<Boolean>,
    private val error: MutableState<Boolean>,
    private val content: @Composable RowScope.() -> Unit
) {
    @Composable
    operator fun invoke() {
        // Keyed only on viewModel and context; the states are read through .value at click time,
        // so the current typed text is used.
        val onClick = remember(viewModel, context) {
            { NameSetupButton.onNameSubmit(viewModel, context, nameInput, showNameSetup, error) }
        }
        Button(onClick, shape = RoundedCornerShape(8.dp), content = content)
    }

    companion object {
        private fun onNameSubmit(
            viewModel: VocabViewModel,
            context: Context,
            nameInput: MutableState<String>,
            showNameSetup: MutableState<Boolean>,
            error: MutableState<Boolean>
        ) {
            // Requires at least a first and a last name separated by a space
            if (nameInput.value.trim().contains(" ") && nameInput.value.trim().length > 4) {
                // Both rules apply to the trimmed text: "Ana Li" (6 chars, has a space) passes,
                // while "A B" (3 chars) and "Anastasia" (no space) fail.
                viewModel.updateDisplayName(nameInput.value.trim())
                showNameSetup.value = false
                // The profile takes the new name only once the remote update succeeds; generation
                // waits for it so the codex cover carries that name.
                val newName = nameInput.value.trim()
                viewModel.viewModelScope.launch {
                    // Suspends until the profile flow emits exactly this name; if it never does,
                    // generation does not start.
                    viewModel.currentUserProfile.first { it?.displayName == newName }
                    viewModel.generatePersonalCodex(context) { file ->
                        if (file != null) {
                            openCodexPdf(context, file)
                        }
                    }
                }
            } else {
                // The column turns its field red and shows a hint until the next edit clears this
                // flag.
                error.value = true
            }
        }
    }
}
