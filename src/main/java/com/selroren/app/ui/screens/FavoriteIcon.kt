/*
 * Renders a filled or outlined star for a Word's favorite flag. It is a class implementing a
 * @Composable () -> Unit, so an instance can fill any composable content slot and reads the
 * captured word each time it is invoked.
 */
package com.selroren.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.StarBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

import com.selroren.app.data.model.Word

class FavoriteIcon(
    private val word: Word
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val icon = if (word.isFavorite) Icons.Default.Star else Icons.Outlined.StarBorder
        // A word that is not a favorite gets onSurfaceVariant at half alpha, so its outline star
        // appears dimmed next to the secondary-tinted filled star.
        val tint = if (word.isFavorite)
            MaterialTheme.colorScheme.secondary
        else
            MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f)

        // The label is the same in both states; only the icon shape and tint show the flag.
        Icon(
            imageVector = icon,
            contentDescription = "Favorito",
            tint = tint
        )
    }
}
