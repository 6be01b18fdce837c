package com.selroren.app.ui.screens

import android.content.Context
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.selroren.app.ui.viewmodel.VocabViewModel

/**
 * Dialog asking for the author's real name before the codex is forged. The field, the confirm
 * button and the cancel button share one input and one error flag; dismissing it clears
 * showNameSetup.
 */
@Composable
fun progressNameSetupDialog(showNameSetup: MutableState<Boolean>, viewModel: VocabViewModel, context: Context) {
    // Remembered without a key, so the typed name survives recomposition but starts blank each
    // time this composable enters composition.
    val nameInput = remember { mutableStateOf("") }
    val error = remember { mutableStateOf(false) }
    // A dismiss request, such as a tap outside or back, only clears the flag. Nothing typed is
    // saved.
    AlertDialog(
        onDismissRequest = { showNameSetup.value = false },
        title = { Text("Nombre del autor") },
        text = {
            NameSetupColumn(
                nameInput = nameInput,
                error = error,
                label = { Text("Nombre y apellido") }
            )()
        },
        confirmButton = {
            NameSetupButton(
                viewModel = viewModel,
                context = context,
                nameInput = nameInput,
                showNameSetup = showNameSetup,
                error = error,
                content = { Text("Forjar Códice") }
            )()
        },
        dismissButton = {
            NameSetupCancelButton(
                showNameSetup = showNameSetup,
                content = { Text("Cancelar") }
            )()
        }
    )
}
