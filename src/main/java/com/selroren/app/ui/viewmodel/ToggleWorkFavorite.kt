/*
 * Flips a work's favorite flag, saves the copy via insertWorks (skipped when catalogDao is null),
 * and replaces the selected work if its id matches.
 */
package com.selroren.app.ui.viewmodel

import com.selroren.app.data.model.WorkItem

suspend fun VocabViewModel.toggleWorkFavorite(work: WorkItem) {
    val updatedWork = work.copy(isFavoriteWork = !work.isFavoriteWork)
    repository.catalogDao?.insertWorks(listOf(updatedWork))
    if (_selectedWork.value?.id == work.id) {
        _selectedWork.value = updatedWork
    }
}
