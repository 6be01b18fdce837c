/*
 * Pairs a nullable compiled regex with a string-to-string term map.
 */
package com.selroren.app.ui.components

import kotlin.text.Regex

data class CompiledVocabularyMatcher(
    val regex: Regex?,
    val termMap: Map<String, String>
)
