/*
 * Shows feedback for an answered orthography exercise: a row with an icon and a Spanish verdict,
 * then the item's rule explanation below it. The verdict comes from comparing the shared
 * selected-option state with the item's correct option, so the block recomposes whenever that
 * state changes.
 */
package com.selroren.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.HighlightOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selroren.app.data.model.OrthographyExerciseItem

@Composable
internal fun ExerciseResult(
    item: OrthographyExerciseItem,
    selectedOption: MutableState<String?>,
) {
    Column(
        modifier = Modifier.padding(14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Plain equality, so a null selection counts as correct only if correctOption is also
            // null.
            val correct = (selectedOption.value == item.correctOption)
            val icon =
                if (correct) Icons.Default.CheckCircle else Icons.Default.HighlightOff
            // The correct case uses fixed colors, which look the same in light and dark themes,
            // while the wrong case follows the theme's error color.
            val color =
                if (correct) Color(0xFF2E7D32) else MaterialTheme.colorScheme.error
            // With a null contentDescription, screen readers skip the icon and rely on the verdict
            // text beside it.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = color,
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = if (correct) "¡Correcto!" else "Forma incorrecta",
                style = MaterialTheme.typography.labelMedium,
                fontWeight = FontWeight.Bold,
                color = if (correct) Color(0xFF1B5E20) else MaterialTheme.colorScheme.error,
            )
        }

        Spacer(modifier = Modifier.height(6.dp))

        // The explanation shows for right and wrong answers alike; its fixed line height in sp
        // scales with the user's font size.
        Text(
            text = item.ruleExplanation,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurface,
            lineHeight = 22.sp,
        )
    }
}
