/*
 * Negates the word's learned flag, saves it through the repository, then copies the new flag into
 * the open detail only if that detail is this word.
 */
package com.selroren.app.ui.viewmodel

import com.selroren.app.data.model.Word

suspend fun VocabViewModel.toggleLearned(word: Word) {
                val newState = !word.isLearned
                repository.updateLearnedState(word.id, newState)
                // Actualiza el detalle seleccionado si corresponde
                if (_selectedWordDetail.value?.id == word.id) {
                    _selectedWordDetail.value = _selectedWordDetail.value?.copy(isLearned = newState)
                }
            }
