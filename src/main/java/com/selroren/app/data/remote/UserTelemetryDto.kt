package com.selroren.app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One user's usage counters, upserted into user_telemetry keyed by user_id.
 */
@Serializable
data class UserTelemetryDto(
    @SerialName("user_id") val userId: String,
    val learned_words_count: Int,
    val favorite_words_count: Int,
    val current_streak: Int,
    val longest_streak: Int,
    val generated_codex_count: Int,
    val last_sync_at: String
)
