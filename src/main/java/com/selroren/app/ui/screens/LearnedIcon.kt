/*
 * Renders a filled or outlined check circle for a Word's learned flag. It is a class implementing
 * a @Composable () -> Unit, so an instance can fill any composable content slot and reads the
 * captured word each time it is invoked.
 */
package com.selroren.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.outlined.CheckCircleOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

import com.selroren.app.data.model.Word

class LearnedIcon(
    private val word: Word
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val icon = if (word.isLearned) Icons.Default.CheckCircle else Icons.Outlined.CheckCircleOutline
        // A learned word gets the primary color, while an unlearned one gets onSurfaceVariant at
        // half alpha so its outline appears dimmed.
        val tint = if (word.isLearned)
            MaterialTheme.colorScheme.primary
        else
            MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f)

        // The accessibility label changes with the flag, so a screen reader announces the learned
        // state as well as seeing it.
        Icon(
            imageVector = icon,
            contentDescription = if (word.isLearned) "Aprendida" else "No aprendida",
            tint = tint
        )
    }
}
