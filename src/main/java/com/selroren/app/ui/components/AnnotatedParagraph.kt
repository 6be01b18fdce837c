/*
 * Highlights vocabulary terms inside a paragraph and makes them tappable.
 * buildCompiledVocabularyMatcher turns a word list into one case-insensitive regex and a map from
 * each normalized term or variant to its base term. AnnotatedParagraph runs that regex over the
 * paragraph, draws each matched term bold in the primary color and tags it with a WORD_KEY
 * annotation that holds the base term. Tap and long-press handlers turn a touch position into a
 * text offset through the layout captured in onTextLayout. The second overload builds and
 * remembers the matcher from a word list.
 */
package com.selroren.app.ui.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.selroren.app.data.model.Word
import java.util.Locale

/**
 * Every term and every non-blank variant is lowercased and trimmed into a key that points back to
 * word.term. If two words share a key, the later word's term wins.
 */
fun buildCompiledVocabularyMatcher(words: List<Word>): CompiledVocabularyMatcher {
    if (words.isEmpty()) return CompiledVocabularyMatcher(null, emptyMap())
    val termMap = mutableMapOf<String, String>()
    for (word in words) {
        val normalizedTerm = word.term.lowercase(Locale.ROOT).trim()
        termMap[normalizedTerm] = word.term
        for (variant in word.variants) {
            if (variant.isNotBlank()) {
                val normalizedVariant = variant.lowercase(Locale.ROOT).trim()
                termMap[normalizedVariant] = word.term
            }
        }
    }
    // Longest keys come first so the alternation tries longer phrases before their prefixes. For
    // example, "ice cream" is tried before "ice", so "ice cream" is matched whole.
    val sortedKeys = termMap.keys.sortedByDescending { it.length }
    if (sortedKeys.isEmpty()) return CompiledVocabularyMatcher(null, emptyMap())
    
    // The \p{L} lookbehind and lookahead stop a key from matching inside a longer word. Whitespace
    // inside a key becomes \s+, so a phrase still matches across extra spaces or a line break.
    val pattern = "(?iu)(?<!\\p{L})(" + sortedKeys.joinToString("|") { key ->
        key.split(WHITESPACE_REGEX).joinToString("\\s+") { Regex.escape(it) }
    } + ")(?!\\p{L})"
    return CompiledVocabularyMatcher(Regex(pattern), termMap)
}

private val WHITESPACE_REGEX = Regex("\\s+")

@Composable
fun AnnotatedParagraph(
    paragraphText: String,
    matcher: CompiledVocabularyMatcher,
    fontSize: TextUnit = 17.sp,
    onWordClicked: (String) -> Unit,
    onWordLongPressed: ((String) -> Unit)? = null
) {
    // Line height is 1.6 times the font size, so the default 17.sp gives 27.2.sp.
    val lineHeight = fontSize * 1.6f
    val primaryColor = MaterialTheme.colorScheme.primary
    val onSurfaceColor = MaterialTheme.colorScheme.onSurface

    // Holds the latest layout from onTextLayout. Until the first layout it stays null, and the
    // gesture handlers ignore touches.
    var layoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }

    // The annotated text is rebuilt only when the text, the matcher, the size or the theme colors
    // change.
    val annotatedText = remember(paragraphText, matcher, fontSize, primaryColor, onSurfaceColor) {
        buildAnnotatedString {
            val regex = matcher.regex
            val termMap = matcher.termMap
            
            // With no vocabulary, the whole paragraph is appended as one plain span.
            if (regex == null || termMap.isEmpty()) {
                withStyle(
                    SpanStyle(
                        color = onSurfaceColor,
                        fontSize = fontSize
                    )
                ) {
                    append(paragraphText)
                }
                return@buildAnnotatedString
            }

            var lastIndex = 0
            // findAll returns non-overlapping matches from left to right, so lastIndex only grows.
            val matches = regex.findAll(paragraphText).toList()

            for (match in matches) {
                val startIndex = match.range.first
                // range.last is inclusive, so adding 1 gives the exclusive end that substring
                // expects.
                val endIndex = match.range.last + 1

                if (startIndex > lastIndex) {
                    withStyle(
                        SpanStyle(
                            color = onSurfaceColor,
                            fontSize = fontSize
                        )
                    ) {
                        append(paragraphText.substring(lastIndex, startIndex))
                    }
                }

                val matchedText = match.value
                // This repeats the builder's normalization and also collapses inner whitespace to
                // one space. "Ice\n cream" becomes "ice cream". A lookup miss falls to the
                // plain-style branch.
                val normalizedText = matchedText.lowercase(Locale.ROOT)
                    .trim()
                    .replace(WHITESPACE_REGEX, " ")
                val baseTerm = termMap[normalizedText]

                if (baseTerm != null) {
                    // The annotation covers exactly the appended match, and pop() closes it so
                    // later text is not tagged.
                    pushStringAnnotation(tag = "WORD_KEY", annotation = baseTerm)
                    withStyle(
                        SpanStyle(
                            color = primaryColor,
                            fontSize = fontSize,
                            fontWeight = FontWeight.Bold
                        )
                    ) {
                        append(matchedText)
                    }
                    pop()
                } else {
                    withStyle(
                        SpanStyle(
                            color = onSurfaceColor,
                            fontSize = fontSize
                        )
                    ) {
                        append(matchedText)
                    }
                }
                lastIndex = endIndex
            }

            // Appends any text left after the last match.
            if (lastIndex < paragraphText.length) {
                withStyle(
                    SpanStyle(
                        color = onSurfaceColor,
                        fontSize = fontSize
                    )
                ) {
                    append(paragraphText.substring(lastIndex))
                }
            }
        }
    }

    val style = MaterialTheme.typography.bodyLarge.copy(
        fontFamily = FontFamily.Serif,
        lineHeight = lineHeight
    )

    BasicText(
        text = annotatedText,
        modifier = Modifier.pointerInput(annotatedText, onWordClicked, onWordLongPressed) {
            detectTapGestures(
                onLongPress = { pos ->
                    val layout = layoutResult
                    if (layout != null) {
                        val offset = layout.getOffsetForPosition(pos)
                        val text = annotatedText.text
                        // Expansion scans the raw text, not the annotations, so a long press
                        // reports any word. Pressing inside "cat," yields "cat". An offset equal
                        // to text.length is safe because both loops check bounds first.
                        var start = offset
                        var end = offset
                        // Expand from the pressed position to the surrounding word
                        while (start > 0 && text[start - 1].isLetterOrDigit()) start--
                        while (end < text.length && text[end].isLetterOrDigit()) end++
                        if (start < end) {
                            val tappedWord = text.substring(start, end)
                            onWordLongPressed?.invoke(tappedWord)
                        }
                    }
                },
                onTap = { pos ->
                    val layout = layoutResult
                    if (layout != null) {
                        val offset = layout.getOffsetForPosition(pos)
                        // Querying the range offset..offset returns the annotations that cover
                        // that character. Only the first one is used, and a tap on unannotated
                        // text does nothing.
                        annotatedText.getStringAnnotations("WORD_KEY", offset, offset)
                            .firstOrNull()
                            ?.let { onWordClicked(it.item) }
                    }
                }
            )
        },
        style = style,
        onTextLayout = { layoutResult = it }
    )
}

/**
 * This overload remembers the matcher keyed on the word list, so recomposing with the same list
 * reuses the compiled regex instead of rebuilding it.
 */
@Composable
fun AnnotatedParagraph(
    paragraphText: String,
    vocabularyWords: List<Word>,
    fontSize: TextUnit = 17.sp,
    onWordClicked: (String) -> Unit,
    onWordLongPressed: ((String) -> Unit)? = null
) {
    val matcher = remember(vocabularyWords) {
        buildCompiledVocabularyMatcher(vocabularyWords)
    }

    AnnotatedParagraph(
        paragraphText = paragraphText,
        matcher = matcher,
        fontSize = fontSize,
        onWordClicked = onWordClicked,
        onWordLongPressed = onWordLongPressed
    )
}
