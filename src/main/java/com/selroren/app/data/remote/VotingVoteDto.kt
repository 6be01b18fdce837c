package com.selroren.app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A row of voting_votes: the option one user chose in one campaign.
 */
@Serializable
data class VotingVoteDto(
    @SerialName("campaign_id") val campaignId: Long,
    @SerialName("selected_option") val selectedOption: String
)
