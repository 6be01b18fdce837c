/*
 * Lists playback speeds, each pairing a rate multiplier with its display label.
 */
package com.selroren.app.domain

enum class PlaybackSpeed(val rate: Float, val label: String) {
    SLOW(0.75f, "0.75x"),
    NORMAL(1.0f, "1.0x"),
    FAST(1.25f, "1.25x"),
    VERY_FAST(1.5f, "1.5x")
}
