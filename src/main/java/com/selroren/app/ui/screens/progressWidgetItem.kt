package com.selroren.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.selroren.app.data.model.WorkItem
import com.selroren.app.ui.viewmodel.VocabViewModel

/**
 * Chooses what feeds the home-screen widget: the general vocabulary (-1) or the glossary of one
 * downloaded work. Tapping a row saves its id with setWidgetSourceWorkId.
 */
@Composable
fun progressWidgetItem(viewModel: VocabViewModel, widgetSrcId: Long, worksWithGloss: List<WorkItem>) {
    // −1 marks the general vocabulary and always comes first. No work id may be −1, or two rows
    // would show as selected.
    val choices = listOf(-1L to "Vocabulario general") + worksWithGloss.map { it.id to it.title }
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                text = "Fuente del widget",
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = "Elige de dónde salen las palabras del widget de la pantalla de inicio.",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            // If widgetSrcId matches none of the choices, for example a work missing from
            // worksWithGloss, no row is selected.
            choices.forEach { (id, label) ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .selectable(
                            selected = widgetSrcId == id,
                            onClick = { viewModel.setWidgetSourceWorkId(id) },
                            role = Role.RadioButton
                        )
                        .padding(vertical = 2.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null onClick leaves clicks to the row, so the button does not add a
                    // second, smaller tap target.
                    RadioButton(selected = widgetSrcId == id, onClick = null)
                    Text(
                        text = label,
                        modifier = Modifier.padding(start = 8.dp),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }
    }
}
