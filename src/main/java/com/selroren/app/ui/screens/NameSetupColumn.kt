/*
 * Body of the name setup step: an explanation, a single-line field bound to the shared name state,
 * and an error hint. The field writes into the same states the submit button reads, and every edit
 * clears the error flag that a rejected submit sets.
 */
package com.selroren.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class NameSetupColumn(
    private val nameInput: MutableState<String>,
    private val error: MutableState<Boolean>,
    private val label: @Composable () -> Unit
) {
    @Composable
    operator fun invoke() {
        Column(modifier = Modifier) {
            Text(
                "Para forjar tu C\u00f3dice Personal, requerimos tu nombre y apellido reales para la portada del manuscrito.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.height(16.dp))
            // Created once; it writes through the state objects, so it never needs rebuilding.
            val onValueChange = remember {
                { value: String ->
                    nameInput.value = value
                    // Clearing here hides the hint as soon as the user starts correcting the name.
                    error.value = false
                }
            }
            // The value comes from nameInput, so the field shows only what onValueChange stores.
            OutlinedTextField(
                nameInput.value,
                onValueChange,
                modifier = Modifier.fillMaxWidth(),
                label = label,
                isError = error.value,
                singleLine = true,
                shape = RoundedCornerShape(10.dp)
            )
            // True only between a rejected submit and the next edit.
            if (error.value) {
                Text(
                    "Ingresa al menos un nombre y un apellido.",
                    modifier = Modifier.padding(top = 4.dp),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}
