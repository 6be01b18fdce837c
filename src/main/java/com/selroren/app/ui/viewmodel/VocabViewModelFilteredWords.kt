/*
 * Filters words by category, then by case-insensitive substring search over several text fields.
 */
package com.selroren.app.ui.viewmodel

import com.selroren.app.data.model.Word

fun filterWords(words: List<Word>, query: String, filter: DictionaryFilter): List<Word> {
    // Step 1: Apply category filters
    val filtered = when (filter) {
        DictionaryFilter.ALL -> words
        DictionaryFilter.LEARNED -> words.filter { it.isLearned }
        DictionaryFilter.FAVORITES -> words.filter { it.isFavorite }
    }

    // Step 2: Apply search query
    val q = query.trim()
    // A blank or whitespace-only query skips searching and returns the category result.
    if (q.isBlank()) return filtered

    // Matches on term, definition, lemma, any variant or any tag; e.g. query "RUN" matches variant
    // "running".
    return filtered.filter { word ->
        word.term.contains(q, ignoreCase = true) ||
                word.definition.contains(q, ignoreCase = true) ||
                word.lemma.contains(q, ignoreCase = true) ||
                word.variants.any { it.contains(q, ignoreCase = true) } ||
                word.semanticTags.any { it.contains(q, ignoreCase = true) }
    }
}
