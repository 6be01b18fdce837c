/*
 * Holds a piece of text to speak, its word count and its start time.
 */
package com.selroren.app.domain

internal data class SpeechChunk(
    val text: String,
    val wordCount: Int,
    val startSeconds: Float
)
