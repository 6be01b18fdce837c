package com.selroren.app.ui.screens

/**
 * Represents a community voting campaign.
 *
 * @property id Unique campaign identifier
 * @property title Campaign title
 * @property description Campaign description
 * @property options Available voting options
 */
data class VotingCampaign(
    val id: Long,
    val title: String,
    val description: String,
    val options: List<String>
)
