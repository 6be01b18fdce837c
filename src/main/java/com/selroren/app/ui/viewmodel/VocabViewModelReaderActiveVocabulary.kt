/*
 * Delegates reader vocabulary selection to ReaderVocabularyResolver, passing all words, the
 * glossary and the possibly null current work unchanged.
 */
package com.selroren.app.ui.viewmodel

import com.selroren.app.data.model.LiteraryGlossary
import com.selroren.app.data.model.Word
import com.selroren.app.data.model.WorkItem
import com.selroren.app.domain.ReaderVocabularyResolver

fun resolveReaderActiveVocabulary(
    allWordsList: List<Word>,
    glossary: List<LiteraryGlossary>,
    currentWork: WorkItem?
): List<Word> {
    return ReaderVocabularyResolver.resolveActiveVocabulary(allWordsList, glossary, currentWork)
}
