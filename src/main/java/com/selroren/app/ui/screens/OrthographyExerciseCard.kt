/*
 * Renders one spelling exercise from an OrthographyExerciseItem and a list of option strings. The
 * one piece of state is the chosen option, kept per item id. The buttons write to it, and
 * ExerciseResult reads it once it is set. Grading and the rule text are left to ExerciseResult,
 * which receives the state itself rather than a copy of the value.
 */
package com.selroren.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.selroren.app.data.model.OrthographyExerciseItem

/**
 * One spelling exercise: the options are shown in the order given, and choosing one shows the
 * result and the rule. The choice resets when a different item id is shown.
 */
@Composable
internal fun OrthographyExerciseCard(
    item: OrthographyExerciseItem,
    options: List<String>,
) {
    // Keying remember on item.id gives each exercise a fresh null choice. A new item object with
    // the same id keeps the earlier choice.
    val selectedOption = remember(item.id) { mutableStateOf<String?>(null) }

    // The card fills the width so every exercise in the list lines up.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        Column(modifier = Modifier.padding(14.dp)) {
            Surface(
                color = MaterialTheme.colorScheme.secondaryContainer,
                shape = RoundedCornerShape(6.dp),
            ) {
                // The category label sits on a small secondaryContainer chip above the prompt.
                CategoryLabel(item = item)
            }
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = item.prompt,
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onSurface,
            )
            Spacer(modifier = Modifier.height(10.dp))
            // Every option gets an equal weight. Three options each take about a third of the row,
            // minus the 8 dp gaps.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The buttons stay enabled after a choice, so tapping another option replaces the
                // earlier one.
                options.forEach { option ->
                    OutlinedButton(
                        onClick = { selectedOption.value = option },
                        modifier = Modifier.weight(1f),
                    ) {
                        OptionLabel(option = option)
                    }
                }
            }
            // Nothing below the options is drawn until a choice exists.
            if (selectedOption.value != null) {
                ExerciseResult(item = item, selectedOption = selectedOption)
            }
        }
    }
}
