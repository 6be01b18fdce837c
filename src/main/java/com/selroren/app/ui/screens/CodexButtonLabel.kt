package com.selroren.app.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Label of the codex button: a small spinner and "Generando…" while the PDF is being generated,
 * otherwise "Forjar Códice Personal". It draws in the button's content colour.
 */
@Composable
fun CodexButtonLabel(isGenerating: State<Boolean>) {
    // The state is read here, so a change of isGenerating recomposes this label rather than
    // whatever builds the button.
    if (isGenerating.value) {
        CircularProgressIndicator(
            modifier = Modifier.size(16.dp),
            color = LocalContentColor.current,
            strokeWidth = 2.dp
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text("Generando…")
    } else {
        Text("Forjar Códice Personal")
    }
}
