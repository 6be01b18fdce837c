/*
 * Builds the whole scrollable body for one word from what the caller passes in: the Word itself,
 * its etymological root and cognates, and callbacks for audio, learned, favorite, cognate
 * selection and closing. Sections run top to bottom, and each optional one has its own blank or
 * empty check. The two toggle buttons follow the sections. The view model is used only to read the
 * current profile and to submit an amendment. The amendment form keeps its text, error flag and
 * sent flag in local state keyed by the word's id.
 */
package com.selroren.app.ui.screens

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.CheckCircleOutline
import androidx.compose.material.icons.outlined.StarBorder
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.selroren.app.data.model.EtymologicalRoot
import com.selroren.app.data.model.Word
import com.selroren.app.ui.viewmodel.VocabViewModel

/**
 * Body of the word detail sheet. Sections with blank text are left out; the amendment form shows
 * only for a signed-in academic user, and its fields reset when another word is shown.
 */
@Composable
fun WordDetailSheetContent(
    selectedWord: Word,
    root: EtymologicalRoot?,
    cognates: List<Word>,
    viewModel: VocabViewModel,
    onPlayAudio: () -> Unit,
    onToggleLearned: () -> Unit,
    onToggleFavorite: () -> Unit,
    onSelectWord: (Word) -> Unit,
    onDismiss: () -> Unit
) {
    // Collected here rather than passed in, so the amendment section appears or disappears as soon
    // as the profile changes.
    val currentUserProfile by viewModel.currentUserProfile.collectAsState()

    // Keying on the id means a word with another id starts with an empty form, no error and sent
    // false, while recompositions for the same id keep what was typed.
    var correction by remember(selectedWord.id) { mutableStateOf("") }
    var evidence by remember(selectedWord.id) { mutableStateOf("") }
    var showAmendmentError by remember(selectedWord.id) { mutableStateOf(false) }
    // sent is set only from the submit callback; once it is true, the confirmation replaces the
    // form for this word.
    var sent by remember(selectedWord.id) { mutableStateOf(false) }

    // Scrolls vertically because the stacked sections can be taller than the sheet; padding comes
    // after verticalScroll, so it sits inside the scrolling content.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(start = 24.dp, top = 16.dp, end = 24.dp, bottom = 32.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The term column takes the width left after the audio button, which stays pinned at
            // the end of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = selectedWord.term,
                    style = MaterialTheme.typography.headlineMedium,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onSurface
                )
                // Glossary terms opened from the reader carry no dictionary number.
                if (selectedWord.wordNumber > 0) {
                    Text(
                        text = "Nº ${selectedWord.wordNumber}",
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.secondary
                    )
                }
            }
            // Playback is entirely up to the caller's onPlayAudio; the button passes no word data.
            IconButton(onClick = onPlayAudio) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.VolumeUp,
                    contentDescription = "Escuchar",
                    tint = MaterialTheme.colorScheme.primary
                )
            }
        }

        Spacer(modifier = Modifier.height(10.dp))
        // The definition has no blank check and is always shown, unlike the sections below.
        Text(
            text = selectedWord.definition,
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurface
        )

        // Etymology and usage nuance each appear only with non-blank text, each under its own
        // heading.
        if (selectedWord.etymology.isNotBlank()) {
            WordDetailSectionTitle(text = "Etimología")
            Text(
                text = selectedWord.etymology,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurface
            )
        }

        if (selectedWord.usageNuance.isNotBlank()) {
            WordDetailSectionTitle(text = "Matiz de uso")
            Text(
                text = selectedWord.usageNuance,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurface
            )
        }

        // Words harvested from a reading carry the sense they have in that work.
        if (selectedWord.contextualMeaning.isNotBlank() || selectedWord.contextualNuance.isNotBlank() ||
            selectedWord.contextualExample.isNotBlank()) {
            // The heading appears when any of the three contextual fields has text. It names the
            // work when workTitleContext is set (title T gives En «T») and otherwise uses a
            // generic label.
            WordDetailSectionTitle(
                text = if (selectedWord.workTitleContext.isNotBlank())
                    "En «${selectedWord.workTitleContext}»"
                else
                    "Sentido en la lectura"
            )
            // Each contextual line is checked on its own, so a word with only an example shows the
            // heading and that one italic line.
            if (selectedWord.contextualMeaning.isNotBlank()) {
                Text(
                    text = selectedWord.contextualMeaning,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurface
                )
            }
            if (selectedWord.contextualNuance.isNotBlank()) {
                Text(
                    text = selectedWord.contextualNuance,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            if (selectedWord.contextualExample.isNotBlank()) {
                Text(
                    text = "«${selectedWord.contextualExample}»",
                    style = MaterialTheme.typography.bodySmall,
                    fontStyle = FontStyle.Italic,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }

        // Synonyms are joined on one line with commas, e.g. a and b show as a, b; antonyms below
        // follow the same rule.
        if (selectedWord.synonyms.isNotEmpty()) {
            WordDetailSectionTitle(text = "Sinónimos")
            Text(
                text = selectedWord.synonyms.joinToString(separator = ", "),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurface
            )
        }

        if (selectedWord.antonyms.isNotEmpty()) {
            WordDetailSectionTitle(text = "Antónimos")
            Text(
                text = selectedWord.antonyms.joinToString(separator = ", "),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurface
            )
        }

        if (selectedWord.examples.isNotEmpty()) {
            WordDetailSectionTitle(text = "Ejemplos")
            // Each example gets its own bulleted italic line, in list order.
            selectedWord.examples.forEach { example ->
                Text(
                    text = "• $example",
                    style = MaterialTheme.typography.bodyMedium,
                    fontStyle = FontStyle.Italic,
                    color = MaterialTheme.colorScheme.onSurface
                )
            }
        }

        // Root and cognates both come from the caller; cognates are shown only inside this block,
        // so a non-empty cognate list with a null root displays nothing.
        if (root != null) {
            WordDetailSectionTitle(text = "Raíz: ${root.root}")
            Text(
                text = "${root.languageOrigin} · ${root.coreMeaning}",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurface
            )
            if (cognates.isNotEmpty()) {
                WordDetailSectionTitle(text = "Palabras de la misma raíz")
                // The chips scroll sideways, so a long cognate list stays on one row.
                Row(
                    modifier = Modifier.horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // A chip hands the cognate Word to onSelectWord; if the caller then shows a
                    // word with another id, the amendment form resets too.
                    cognates.forEach { cognate ->
                        SuggestionChip(
                            onClick = { onSelectWord(cognate) },
                            label = { Text(text = cognate.term) }
                        )
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(20.dp))
        // Both toggle buttons take weight 1f and so split the row width equally.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(
                onClick = onToggleLearned,
                modifier = Modifier.weight(1f)
            ) {
                // Icon and label mirror the flags on selectedWord; after onToggleLearned they
                // change only once the caller passes a Word with the new flag.
                Icon(
                    imageVector = if (selectedWord.isLearned) Icons.Default.CheckCircle else Icons.Outlined.CheckCircleOutline,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp)
                )
                Spacer(modifier = Modifier.width(6.dp))
                Text(text = if (selectedWord.isLearned) "Aprendida" else "Marcar como aprendida")
            }
            OutlinedButton(
                onClick = onToggleFavorite,
                modifier = Modifier.weight(1f)
            ) {
                Icon(
                    imageVector = if (selectedWord.isFavorite) Icons.Default.Star else Icons.Outlined.StarBorder,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp)
                )
                Spacer(modifier = Modifier.width(6.dp))
                Text(text = if (selectedWord.isFavorite) "Favorita" else "Añadir a favoritas")
            }
        }

        // The profile is nullable, so comparing with true treats a missing profile like a
        // non-academic one and hides the section.
        if (currentUserProfile?.isAcademic == true) {
            Spacer(modifier = Modifier.height(16.dp))
            HorizontalDivider(color = MaterialTheme.colorScheme.outline)
            WordDetailSectionTitle(text = "Enmienda académica")
            // After a send, a confirmation replaces the fields until a word with another id is
            // shown.
            if (sent) {
                Text(
                    text = "Enmienda enviada.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.primary
                )
            } else {
                OutlinedTextField(
                    value = correction,
                    onValueChange = { correction = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(text = "Corrección propuesta") }
                )
                Spacer(modifier = Modifier.height(8.dp))
                OutlinedTextField(
                    value = evidence,
                    onValueChange = { evidence = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(text = "Evidencia académica") }
                )
                // Typing does not clear the error; only the next tap that passes the check clears
                // it.
                if (showAmendmentError) {
                    Text(
                        text = "Completa la corrección y la evidencia.",
                        modifier = Modifier.padding(top = 4.dp),
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.error
                    )
                }
                Spacer(modifier = Modifier.height(8.dp))
                // Both fields are required; a blank one sends nothing.
                Button(
                    onClick = {
                        if (correction.isBlank() || evidence.isBlank()) {
                            showAmendmentError = true
                        } else {
                            showAmendmentError = false
                            // The trailing lambda is the only place sent turns true, so the
                            // confirmation shows only when the view model calls it back; until
                            // then the form stays filled and can be tapped again.
                            viewModel.submitAcademicAmendment(
                                wordId = selectedWord.id,
                                correction = correction.trim(),
                                evidence = evidence.trim()
                            ) { sent = true }
                        }
                    }
                ) {
                    Text(text = "Enviar enmienda")
                }
            }
        }

        Spacer(modifier = Modifier.height(12.dp))
        // align(Alignment.End) within the Column pushes the close button to the right edge.
        TextButton(
            onClick = onDismiss,
            modifier = Modifier.align(Alignment.End)
        ) {
            Text(text = "Cerrar")
        }
    }
}
