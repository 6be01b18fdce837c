/*
 * Holds an immutable snapshot of audio playback, with defaults describing an idle, unstarted
 * session at normal speed.
 */
package com.selroren.app.domain

data class AudioPlaybackState(
    val isPlaying: Boolean = false,
    val isPaused: Boolean = false,
    val speed: PlaybackSpeed = PlaybackSpeed.NORMAL,
    val currentParagraphIndex: Int = 0,
    val totalParagraphs: Int = 0,
    val currentPositionSeconds: Float = 0f,
    val totalDurationSeconds: Float = 0f,
    val isCompleted: Boolean = false
)
