package com.selroren.app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// A user's request for a term to be added.
@Serializable
data class LexicographerRequestDto(
    @SerialName("user_id")
    val userId: String,
    @SerialName("requested_term")
    val requestedTerm: String,
)
