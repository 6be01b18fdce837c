/*
 * Renders one work for reading from the view model's flows. The chapter list and the current index
 * pick a chapter. Its content is split into paragraphs and laid out in a lazy list, and each
 * paragraph is highlighted by a matcher built from the active vocabulary. A saved paragraph index
 * is applied to the list once paragraphs exist. When the reader is closed, by button or by system
 * back, the list's first visible index goes back to the view model. Chapter changes, font changes,
 * word taps and long presses also go to the view model, which sends new values back through the
 * same flows.
 */
package com.selroren.app.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selroren.app.data.model.WorkItem
import com.selroren.app.ui.components.AnnotatedParagraph
import com.selroren.app.ui.components.buildCompiledVocabularyMatcher
import com.selroren.app.ui.viewmodel.VocabViewModel

/**
 * The reader of the open work: chapter paging, font size, the chapter text with its vocabulary
 * highlighted, and the narration bar. Closing (button or system back) saves the index of the
 * first visible paragraph as the scroll offset.
 */
@Composable
fun StoryReader(work: WorkItem, viewModel: VocabViewModel) {
    val chapters by viewModel.activeChapters.collectAsState()
    val chapterIndex by viewModel.currentChapterIndex.collectAsState()
    val fontSizeSp by viewModel.readerFontSizeSp.collectAsState()
    val vocabulary by viewModel.readerActiveVocabulary.collectAsState()
    val scrollOffset by viewModel.currentScrollOffset.collectAsState()
    val currentUserProfile by viewModel.currentUserProfile.collectAsState()
    val audioState by viewModel.audioState.collectAsState()

    // getOrNull gives null for an empty chapter list or an index past its end, which selects the
    // empty-state branch below instead of throwing; e.g. 3 chapters with index 3 gives null.
    val chapter = chapters.getOrNull(chapterIndex)
    // Each chapter gets a fresh list state, so a new chapter starts at its first paragraph.
    val listState = remember(work.id, chapterIndex) { LazyListState() }
    // One matcher for the whole chapter: its regex over the vocabulary is built once, not per
    // paragraph.
    val matcher = remember(vocabulary) { buildCompiledVocabularyMatcher(vocabulary) }
    // Paragraphs are recomputed only when the chapter text changes. Splitting on blank lines, then
    // trimming and dropping blanks, absorbs extra newlines: four newlines between A and B split
    // into A, an empty piece and B, and the empty piece is dropped; three newlines leave B with a
    // leading newline, which the trim removes.
    val paragraphs = remember(chapter?.content) {
        chapter?.content.orEmpty()
            .split("\n\n")
            .map { it.trim() }
            .filter { it.isNotBlank() }
    }

    // The saved position is restored once the paragraphs are there, then cleared in the view
    // model so it is not applied again.
    LaunchedEffect(listState, scrollOffset, paragraphs) {
        // The saved value is a paragraph index, clamped to the last paragraph in case the text got
        // shorter: offset 12 with 8 paragraphs scrolls to item 7. An offset of 0 needs no scroll.
        // Because paragraphs is a key, an offset that arrives before the chapter text is still
        // applied once the text loads and the effect relaunches.
        if (scrollOffset > 0 && paragraphs.isNotEmpty()) {
            listState.scrollToItem(scrollOffset.coerceAtMost(paragraphs.size - 1))
            viewModel.resetScrollOffset()
        }
    }

    BackHandler {
        // System back saves the first visible paragraph index and closes; in the empty-chapter
        // state this index comes from a list that was never scrolled.
        viewModel.saveProgressAndClose(listState.firstVisibleItemIndex)
    }

    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = { viewModel.saveProgressAndClose(listState.firstVisibleItemIndex) }) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "Cerrar",
                )
            }
            // Takes all the width left between the back button and the font buttons, so a long
            // title ellipsizes instead of pushing the buttons off screen.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = work.title,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                if (chapter != null) {
                    Text(
                        text = chapter.title,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            // Each tap asks for one sp less than the collected size (one more on the button
            // below); the view model's setter decides what is stored.
            TextButton(onClick = { viewModel.setReaderFontSizeSp(fontSizeSp - 1) }) {
                Text("A-")
            }
            TextButton(onClick = { viewModel.setReaderFontSizeSp(fontSizeSp + 1) }) {
                Text("A+")
            }
        }

        if (chapter == null) {
            Text(
                text = "No hay capítulos disponibles.",
                modifier = Modifier.padding(24.dp),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // Leaves through closeReader, which, unlike the two back paths, is given no paragraph
            // index.
            TextButton(
                onClick = { viewModel.closeReader() },
                modifier = Modifier.padding(horizontal = 16.dp),
            ) {
                Text("Volver a la biblioteca")
            }
        } else {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // The paging buttons are disabled at the ends: with 5 chapters, previous is off at
                // index 0 and next at index 4; with a single chapter both are off.
                IconButton(
                    onClick = { viewModel.setChapterPage(chapterIndex - 1) },
                    enabled = chapterIndex > 0,
                ) {
                    Icon(imageVector = Icons.Default.ChevronLeft, contentDescription = "Capítulo anterior")
                }
                // Shows a 1-based position: index 2 of 10 chapters reads Capítulo 3 de 10.
                Text(
                    text = "Capítulo ${chapterIndex + 1} de ${chapters.size}",
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                IconButton(
                    onClick = { viewModel.setChapterPage(chapterIndex + 1) },
                    enabled = chapterIndex < chapters.size - 1,
                ) {
                    Icon(imageVector = Icons.Default.ChevronRight, contentDescription = "Capítulo siguiente")
                }
            }
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)

            // weight(1f) gives the list only the height left after the header rows and the
            // narration bar, so those stay on screen while the paragraphs scroll.
            LazyColumn(
                state = listState,
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentPadding = PaddingValues(horizontal = 20.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                // Item indices equal paragraph indices, which is what lets firstVisibleItemIndex
                // serve as the saved paragraph offset.
                items(count = paragraphs.size) { index ->
                    AnnotatedParagraph(
                        paragraphText = paragraphs[index],
                        matcher = matcher,
                        fontSize = fontSizeSp.sp,
                        onWordClicked = { viewModel.selectWordByTerm(it) },
                        onWordLongPressed = {
                            // The lexical harvest needs a signed-in user.
                            if (currentUserProfile != null) viewModel.addToLexicalHarvestQueue(work.id, it)
                        },
                    )
                }
            }

            // Composed only when a chapter exists, below the paragraph list.
            NarrationBar(audioState = audioState, viewModel = viewModel)
        }
    }
}
