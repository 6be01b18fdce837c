package com.selroren.app.data.model

/**
 * Glossary term tied to one work through workId; the review fields schedule when the term
 * reappears.
 */
data class LiteraryGlossary(
    val id: Long,
    val workId: Long, // The associated Work ID
    val term: String, // The word found in the text
    val contextualMeaning: String, // The definition adapted to the contextual reading nuance
    val contextualNuance: String = "", // Extra contextual nuance
    val contextualExample: String = "", // Contextual quote or usage
    val workTitleContext: String = "", // Title of the literary work
    val isLearned: Boolean = false, // Marked as learned by the user
    val lastShownAt: Long = 0L, // Last timestamp the term was shown
    val nextReviewAt: Long = 0L // Next review timestamp
)
