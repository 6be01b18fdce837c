/*
 * Shows the searchable word list backed by VocabViewModel. The query, filter, list and counts come
 * from its flows, and every edit, filter change, selection or toggle goes back to it rather than
 * being kept here. The rows come from filteredWords as the view model computes them. This screen
 * only adds extra rows above them: a jump-by-number button for a purely numeric query, and a
 * request row when a non-blank query has no results. Its one local value, requestedTerm, records
 * the last query sent to the lexicographer so the button can give way to a confirmation.
 */
package com.selroren.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.selroren.app.ui.viewmodel.DictionaryFilter
import com.selroren.app.ui.viewmodel.VocabViewModel

@Composable
fun DictionaryScreen(viewModel: VocabViewModel) {
    val searchQuery by viewModel.searchQuery.collectAsState()
    val dictionaryFilter by viewModel.dictionaryFilter.collectAsState()
    val allWords by viewModel.allWords.collectAsState()
    val filteredWords by viewModel.filteredWords.collectAsState()
    val learnedWordsCount by viewModel.learnedWordsCount.collectAsState()
    val favoriteWordsCount by viewModel.favoriteWordsCount.collectAsState()
    val currentUserProfile by viewModel.currentUserProfile.collectAsState()

    // The term last sent to the lexicographer; the confirmation shows only while the query still
    // matches it.
    var requestedTerm by remember { mutableStateOf<String?>(null) }

    // The order here is the order of the chips on screen. A chip shows as selected when its filter
    // equals the current dictionaryFilter.
    val filterLabels = listOf(
        DictionaryFilter.ALL to "Todas",
        DictionaryFilter.LEARNED to "Aprendidas",
        DictionaryFilter.FAVORITES to "Favoritas"
    )

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 96.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        item {
            // Each keystroke goes to setSearchQuery, and the field shows the flow's value back.
            // The text changes on screen only once the view model updates searchQuery.
            OutlinedTextField(
                value = searchQuery,
                onValueChange = { viewModel.setSearchQuery(it) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(text = "Buscar palabra") },
                leadingIcon = { Icon(imageVector = Icons.Default.Search, contentDescription = null) },
                singleLine = true
            )
        }

        // A search of digits only offers the word with that number, which the text search does
        // not match.
        val wordNumber = searchQuery.trim().takeIf { q -> q.isNotEmpty() && q.all { it.isDigit() } }?.toIntOrNull()
        // For example, " 42 " trims to "42" and shows "Abrir palabra nº 42", while "4a" or a blank
        // query shows no button. A digit string too long for an Int makes toIntOrNull return null,
        // so it shows no button either.
        if (wordNumber != null) {
            item {
                Button(onClick = { viewModel.selectWordByNumber(wordNumber) }) {
                    Text(text = "Abrir palabra nº $wordNumber")
                }
            }
        }

        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                filterLabels.forEach { (filter, label) ->
                    FilterChip(
                        selected = dictionaryFilter == filter,
                        onClick = { viewModel.setDictionaryFilter(filter) },
                        label = { Text(text = label) }
                    )
                }
            }
        }

        item {
            // allWords.size counts the whole collection, whatever the filter or query. The learned
            // and favourite figures come from their own flows.
            Text(
                text = "${allWords.size} palabras · $learnedWordsCount aprendidas · $favoriteWordsCount favoritas",
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }

        // A search with no match offers the lexicographer request, which needs a signed-in user.
        if (filteredWords.isEmpty() && searchQuery.isNotBlank()) {
            // Trimmed so the message, the request and the comparison with requestedTerm all use
            // the same text: "  sol " and "sol" count as the same term.
            val query = searchQuery.trim()
            item {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    Text(
                        text = "Sin resultados para «$query».",
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    // Without a profile, only the no-results message is shown.
                    if (currentUserProfile != null) {
                        // requestedTerm is not cleared when the query changes. Editing the query
                        // away and back to the same term shows the confirmation again instead of
                        // the button. The value is lost when the screen leaves the composition.
                        if (requestedTerm == query) {
                            Text(
                                text = "Solicitud enviada",
                                style = MaterialTheme.typography.labelLarge,
                                color = MaterialTheme.colorScheme.primary
                            )
                        } else {
                            // The view model is called first, then the term is stored. From the
                            // next recomposition the row shows "Solicitud enviada" instead of the
                            // button for as long as the query stays the same.
                            Button(
                                onClick = {
                                    viewModel.requestLexicographer(query)
                                    requestedTerm = query
                                }
                            ) {
                                Text(text = "Solicitar al lexicógrafo")
                            }
                        }
                    }
                }
            }
        }

        // Keyed by word id, so ids must be unique within filteredWords.
        items(
            items = filteredWords,
            key = { it.id }
        ) { word ->
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { viewModel.selectWordDetail(word) },
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
            ) {
                Row(
                    modifier = Modifier.padding(start = 14.dp, top = 10.dp, bottom = 10.dp, end = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This is the same wordNumber that the numeric search above passes to
                    // selectWordByNumber.
                    Text(
                        text = "${word.wordNumber}",
                        style = MaterialTheme.typography.labelLarge,
                        color = MaterialTheme.colorScheme.secondary
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    // weight(1f) gives the text column all the width left after the number and the
                    // two icon buttons. A long definition is cut at two lines instead of pushing
                    // the icons out of the row.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = word.term,
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.Bold,
                            color = MaterialTheme.colorScheme.onSurface
                        )
                        Text(
                            text = word.definition,
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                    // The icons are invoked inside a lambda: passed as the content value itself,
                    // the compiled class has no Function2 bridge and fails with AbstractMethodError.
                    IconButton(onClick = { viewModel.toggleLearned(word) }) {
                        // LearnedIcon and FavoriteIcon are built from the word passed in. They
                        // change only when filteredWords emits an updated word after the toggle.
                        LearnedIcon(word).invoke()
                    }
                    IconButton(onClick = { viewModel.toggleFavorite(word) }) {
                        FavoriteIcon(word).invoke()
                    }
                }
            }
        }
    }
}
