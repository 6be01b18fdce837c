/*
 * Collects an e-mail in a modal dialog and checks it only when the confirm button is pressed, so
 * typing is never blocked by format checks. Two remembered values drive it: the text being typed,
 * and an error flag that a failed confirm raises and any edit lowers again. The dialog keeps no
 * result of its own and does not hide itself. The caller's callbacks are its only way out, so the
 * caller must stop composing it from one of them.
 */
package com.selroren.app.ui.screens

import android.util.Patterns
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/**
 * Plain stand-in for Google sign-in: asks only for the e-mail. A blank or malformed address shows
 * an error and calls nothing; a valid one is passed trimmed to onGoogleSignIn, then onAuthSuccess
 * runs. Back, an outside tap and "Cancelar" call onDismiss.
 */
@Composable
fun AuthDialog(onAuthSuccess: () -> Unit, onGoogleSignIn: (String) -> Unit, onDismiss: () -> Unit) {
    // Held with remember, so the typed text survives recomposition but is lost once the dialog
    // leaves the composition. Opening the dialog again starts with an empty field.
    var email by remember { mutableStateOf("") }
    // Only a failed confirm sets this, and the next keystroke clears it, so the red message never
    // stays up once the user starts correcting.
    var showError by remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Iniciar sesión") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    text = "Entra con tu cuenta de Google para recuperar tu perfil y tu membresía.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                OutlinedTextField(
                    value = email,
                    onValueChange = {
                        email = it
                        showError = false
                    },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Correo electrónico") },
                    isError = showError,
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email)
                )
                if (showError) {
                    Text(
                        text = "Introduce un correo válido.",
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.error
                    )
                }
            }
        },
        confirmButton = {
            Button(
                onClick = {
                    val trimmed = email.trim()
                    if (trimmed.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(trimmed).matches()) {
                        // For example, a field holding only spaces trims to an empty string and
                        // shows the error. No callback runs, and the dialog stays as it is.
                        showError = true
                    } else {
                        // onGoogleSignIn gets the trimmed text before onAuthSuccess runs. A caller
                        // that closes the dialog in onAuthSuccess has therefore already received
                        // the e-mail.
                        onGoogleSignIn(trimmed)
                        onAuthSuccess()
                    }
                }
            ) {
                Text("Continuar con Google")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("Cancelar")
            }
        }
    )
}
