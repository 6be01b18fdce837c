/*
 * Shows a modal bottom sheet with the details of one selected word, tinted to match the active
 * theme. resolveBottomSheetPalette compares the theme background with two known backgrounds and
 * returns a three-color palette, with a third set as the fallback. WordDetailBottomSheet draws
 * nothing when no word is selected; otherwise it hosts WordDetailSheetContent and sends each user
 * action to the VocabViewModel. Dismissing clears the selection with selectWordDetail(null), so
 * the sheet only closes once the caller passes that cleared selection back in as selectedWord.
 */
package com.selroren.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.selroren.app.data.model.EtymologicalRoot
import com.selroren.app.data.model.Word
import com.selroren.app.ui.screens.WordDetailSheetContent
import com.selroren.app.ui.theme.SelroRenAmberBackground
import com.selroren.app.ui.theme.SelroRenDarkBackground
import com.selroren.app.ui.viewmodel.VocabViewModel

// Picks the sheet colors matching the active theme background
@Composable
fun resolveBottomSheetPalette(): BottomSheetPalette {
    val currentBg = MaterialTheme.colorScheme.background
    // Color equality is exact, so a background that differs even slightly from both theme
    // constants falls through to the last palette.
    return if (currentBg == SelroRenDarkBackground) {
        BottomSheetPalette(Color(0xFF26221E), Color(0xFF5A4F42), Color(0xFF8C7E6D))
    } else if (currentBg == SelroRenAmberBackground) {
        BottomSheetPalette(Color(0xFFFCF4DC), Color(0xFFC8A977), Color(0xFFA88958))
    } else {
        BottomSheetPalette(Color(0xFFFFFDF7), Color(0xFFC7B696), Color(0xFFAFA085))
    }
}

@Composable
fun WordDetailBottomSheet(
    selectedWord: Word?,
    root: EtymologicalRoot?,
    cognates: List<Word>,
    viewModel: VocabViewModel
) {
    // Returning before ModalBottomSheet is composed is what removes the sheet when the selection
    // is null.
    if (selectedWord == null) return

    val palette = resolveBottomSheetPalette()

    // onDismissRequest does not hide the sheet itself; it clears the selection, and the null check
    // above then drops the sheet on recomposition.
    ModalBottomSheet(
        onDismissRequest = {
            viewModel.selectWordDetail(null)
        },
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        containerColor = palette.containerColor,
        tonalElevation = 8.dp,
        dragHandle = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp, bottom = 4.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Replaces the default drag handle with a 40 by 4 dp bar whose 2 dp corner radius
                // is half its height, giving fully rounded ends.
                Box(
                    modifier = Modifier
                        .size(width = 40.dp, height = 4.dp)
                        .background(palette.dragHandleColor, RoundedCornerShape(2.dp))
                )
            }
        }
    ) {
        // Border line along the top edge
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .drawBehind {
                    // strokeWidth is in pixels, not dp, so the line's visual thickness changes
                    // with screen density; the line is centered on y = 0, so half of it lies above
                    // the box.
                    drawLine(
                        color = palette.borderColor,
                        start = Offset(0f, 0f),
                        end = Offset(size.width, 0f),
                        strokeWidth = 3f
                    )
                }
        ) {
            // onSelectWord swaps the sheet's word for the tapped word in place, and onPlayAudio
            // reads the term of the word captured in this composition.
            WordDetailSheetContent(
                selectedWord = selectedWord,
                root = root,
                cognates = cognates,
                viewModel = viewModel,
                onPlayAudio = { viewModel.narrateText(selectedWord.term) },
                onToggleLearned = { viewModel.toggleLearned(selectedWord) },
                onToggleFavorite = { viewModel.toggleFavorite(selectedWord) },
                onSelectWord = { w -> viewModel.selectWordDetail(w) },
                onDismiss = { viewModel.selectWordDetail(null) }
            )
        }
    }
}
