/*
 * Builds the word list a reader sees for an open work and finds a tapped term in it.
 * resolveActiveVocabulary turns each glossary entry into a Word, copying learning state and
 * metadata from a general word with the same term. It then appends general words that relate to
 * the work and are not already covered by the glossary. findWordMatch searches that combined list.
 * Because glossary words come first, they win when several entries qualify in the same pass.
 */
package com.selroren.app.domain

import com.selroren.app.data.model.LiteraryGlossary
import com.selroren.app.data.model.Word
import com.selroren.app.data.model.WorkItem

object ReaderVocabularyResolver {

    fun resolveActiveVocabulary(
        allWordsList: List<Word>,
        glossary: List<LiteraryGlossary>,
        currentWork: WorkItem?
    ): List<Word> {
        // With no open work the glossary is ignored and the general list is returned unchanged.
        if (currentWork == null) return allWordsList

        val currentTitleLower = currentWork.title.lowercase().trim()

        val workGlossaryAsWords = glossary.map { gloss ->
            val safeTerm = gloss.term.trim()
            // The match ignores case and takes only the first hit, so if the general list has
            // duplicates, the first one's progress is copied.
            val matchingGeneral = allWordsList.firstOrNull { it.term.equals(safeTerm, ignoreCase = true) }
            // The definition uses the glossary's contextual meaning, then the general definition,
            // then an empty string. An entry with no general match gets its glossary id negated,
            // e.g. 7 becomes -7.
            Word(
                id = matchingGeneral?.id ?: (gloss.id * -1),
                wordNumber = matchingGeneral?.wordNumber ?: 0,
                term = safeTerm,
                definition = if (gloss.contextualMeaning.isNotBlank()) gloss.contextualMeaning else (matchingGeneral?.definition ?: ""),
                contextualMeaning = gloss.contextualMeaning,
                contextualNuance = gloss.contextualNuance,
                contextualExample = gloss.contextualExample,
                workTitleContext = gloss.workTitleContext,
                workId = currentWork.id,
                isLearned = matchingGeneral?.isLearned ?: false,
                isFavorite = matchingGeneral?.isFavorite ?: false,
                lastShownAt = matchingGeneral?.lastShownAt ?: 0L,
                nextReviewAt = matchingGeneral?.nextReviewAt ?: 0L,
                variants = matchingGeneral?.variants ?: emptyList(),
                lemma = matchingGeneral?.lemma ?: safeTerm,
                rootId = matchingGeneral?.rootId,
                semanticTags = matchingGeneral?.semanticTags ?: emptyList(),
                recognitionBadge = matchingGeneral?.recognitionBadge ?: ""
            )
        }

        // Terms are lowercased and trimmed, as on the general side below, so a general word is
        // dropped if it duplicates a glossary term even with different case or spacing.
        val glossaryTerms = workGlossaryAsWords.map { it.term.lowercase().trim() }.toSet()

        // A general word is relevant if it has the work's id or a title context that equals,
        // contains or is contained in the current title. Words with a blank title context always
        // pass unless the glossary shadows them.
        val complementaryGeneral = allWordsList.filter { generalWord ->
            val isRelevantToWork =
                generalWord.workId == currentWork.id ||
                        (generalWord.workTitleContext.isNotBlank() &&
                                generalWord.workTitleContext.equals(currentWork.title, ignoreCase = true)) ||
                        (generalWord.workTitleContext.isNotBlank() &&
                                (currentTitleLower.contains(generalWord.workTitleContext.lowercase().trim()) ||
                                        generalWord.workTitleContext.lowercase().trim().contains(currentTitleLower))) ||
                        (currentTitleLower.contains("quijote") &&
                                generalWord.workTitleContext.lowercase().contains("quijote")) ||
                        generalWord.workTitleContext.isBlank()

            val notInGlossary = !glossaryTerms.contains(generalWord.term.lowercase().trim())
            isRelevantToWork && notInGlossary
        }

        // Glossary-derived words come first, so findWordMatch's firstOrNull picks them over
        // general words in the same pass.
        return workGlossaryAsWords + complementaryGeneral
    }

    // Entries tied to the current work (or carrying a contextual meaning) win over plain general matches.
    fun findWordMatch(term: String, currentVocabulary: List<Word>, currentWorkId: Long?): Word? {
        val cleanTerm = term.trim()
        return currentVocabulary
            .firstOrNull { 
                // The first four passes (exact term, variant, lemma, substring) accept only
                // entries of the current work or entries with a contextual meaning. With a null
                // work id they accept any entry, and the last four passes repeat the search
                // without that filter.
                it.term.equals(cleanTerm, ignoreCase = true) &&
                (currentWorkId == null || it.workId == currentWorkId || it.contextualMeaning.isNotBlank())
            }
            ?: currentVocabulary.firstOrNull {
                (currentWorkId == null || it.workId == currentWorkId || it.contextualMeaning.isNotBlank()) &&
                it.variants.any { v -> v.equals(cleanTerm, ignoreCase = true) }
            }
            ?: currentVocabulary.firstOrNull {
                it.lemma.equals(cleanTerm, ignoreCase = true) &&
                (currentWorkId == null || it.workId == currentWorkId || it.contextualMeaning.isNotBlank())
            }
            ?: currentVocabulary.firstOrNull {
                // If the term is blank, every entry contains it, so this pass returns the first
                // eligible entry.
                it.term.contains(cleanTerm, ignoreCase = true) &&
                (currentWorkId == null || it.workId == currentWorkId || it.contextualMeaning.isNotBlank())
            }
            ?: currentVocabulary.firstOrNull { it.term.equals(cleanTerm, ignoreCase = true) }
            ?: currentVocabulary.firstOrNull { it.variants.any { v -> v.equals(cleanTerm, ignoreCase = true) } }
            ?: currentVocabulary.firstOrNull { it.lemma.equals(cleanTerm, ignoreCase = true) }
            ?: currentVocabulary.firstOrNull { it.term.contains(cleanTerm, ignoreCase = true) }
    }
}
