/*
 * Builds one scrolling page from four view-model flows: quotes, language-precision entries, stored
 * orthography exercises, and a dictation drill made from the user's words. The first three lists
 * are shown as they arrive, but the drill is derived here. Blank terms are dropped, a window of up
 * to three words is taken from a start index, and each word becomes an exercise through
 * OrthographyEngine. The start index is the screen's only local state, and each press of the drill
 * button moves it forward by the window size.
 */
package com.selroren.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.selroren.app.data.model.OrthographyExerciseItem
import com.selroren.app.domain.OrthographyEngine
import com.selroren.app.ui.viewmodel.VocabViewModel

@Composable
fun CultureScreen(viewModel: VocabViewModel) {
    val quotes by viewModel.quotes.collectAsState()
    val precisionEntries by viewModel.precisionEntries.collectAsState()
    val orthographyExercises by viewModel.orthographyExercises.collectAsState()
    val allWords by viewModel.allWords.collectAsState()

    // The engine needs a non-empty term, so blank terms are never drilled.
    val practiceWords = remember(allWords) { allWords.filter { it.term.isNotBlank() } }
    // The drill shows up to three consecutive words from this index, wrapping round the list.
    var drillStart by remember { mutableIntStateOf(0) }
    // Worked example: with 5 practice words and drillStart 3, the indices are 3, 4 and 0. With
    // only 2 words the window holds 2, so no word appears twice in one window.
    val drillWords = if (practiceWords.isEmpty()) {
        emptyList()
    } else {
        List(minOf(3, practiceWords.size)) { i -> practiceWords[(drillStart + i) % practiceWords.size] }
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 96.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        item {
            Text(
                text = "Citas",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onBackground
            )
        }
        // Every section shares this LazyColumn, which needs unique keys. The "quote_",
        // "precision_", "ortho_" and "drill_" prefixes keep equal ids from different lists apart.
        items(
            items = quotes,
            key = { "quote_${it.id}" }
        ) { quote ->
            VoiceQuoteCard(quote = quote)
        }

        item {
            Text(
                text = "Precisión del lenguaje",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onBackground
            )
        }
        items(
            items = precisionEntries,
            key = { "precision_${it.id}" }
        ) { entry ->
            PrecisionEntryCard(entry = entry)
        }

        item {
            Text(
                text = "Ejercicios de ortografía",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onBackground
            )
        }
        // The two options are shuffled once per exercise id and remembered. The correct answer
        // therefore keeps its position while the item stays composed.
        items(
            items = orthographyExercises,
            key = { "ortho_${it.id}" }
        ) { item ->
            val options = remember(item.id) { listOf(item.correctOption, item.incorrectOption).shuffled() }
            OrthographyExerciseCard(item = item, options = options)
        }

        item {
            Text(
                text = "Dictado ortográfico",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onBackground
            )
        }
        // Also reached when every word has a blank term, because the window is built from the
        // filtered list.
        if (drillWords.isEmpty()) {
            item {
                Text(
                    text = "Sincroniza el acervo para practicar con tus palabras.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        } else {
            items(
                items = drillWords,
                key = { "drill_${it.id}" }
            ) { word ->
                // The engine shuffles the options on each call, so the exercise is built once per
                // word.
                val exercise = remember(word.id) { OrthographyEngine.generateExercise(word) }
                // Recast into the stored-exercise shape so the same card can show it. If no option
                // differs from the correct one, the incorrect field falls back to the correct
                // answer.
                val drillItem = remember(exercise) {
                    OrthographyExerciseItem(
                        id = exercise.id,
                        prompt = exercise.prompt,
                        correctOption = exercise.correctOption,
                        incorrectOption = exercise.options.firstOrNull { it != exercise.correctOption }
                            ?: exercise.correctOption,
                        ruleExplanation = exercise.ruleExplanation,
                        category = "Dictado"
                    )
                }
                // The card gets the engine's own option list rather than the two fields built
                // above, so it shows the options in the order the engine produced.
                OrthographyExerciseCard(item = drillItem, options = exercise.options)
            }
            item {
                // Shown only when the window is non-empty, so practiceWords.size is never zero in
                // the modulo. Example: 5 words, start 3, window 3 gives (3 + 3) % 5 = 1, so the
                // next drill shows words 1, 2 and 3.
                OutlinedButton(
                    onClick = { drillStart = (drillStart + drillWords.size) % practiceWords.size }
                ) {
                    Text(text = "Nuevo ejercicio")
                }
            }
        }
    }
}
