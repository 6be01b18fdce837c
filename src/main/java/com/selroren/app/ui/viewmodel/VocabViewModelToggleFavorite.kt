/*
 * Flips a word's favorite flag in the repository.
 */
package com.selroren.app.ui.viewmodel

import com.selroren.app.data.model.Word
import com.selroren.app.data.repository.VocabRepository
import kotlinx.coroutines.flow.MutableStateFlow

suspend fun toggleFavorite(
    word: Word,
    repository: VocabRepository,
    selectedWordDetail: MutableStateFlow<Word?>
) {
    val newState = !word.isFavorite
    repository.updateFavoriteState(word.id, newState)
    // The detail flow is updated only when it holds the same word id, so a different open word
    // keeps its state.
    if (selectedWordDetail.value?.id == word.id) {
        selectedWordDetail.value = selectedWordDetail.value?.copy(isFavorite = newState)
    }
}
