package com.selroren.app.data.remote

import kotlinx.serialization.Serializable

/**
 * A row of voting_campaigns; options are the choices a vote may name.
 */
@Serializable
data class VotingCampaignDto(
    val id: Long,
    val title: String,
    val description: String = "",
    val options: List<String> = emptyList()
)
