/*
 * Fetches voting campaigns whose status is ACTIVE on the IO dispatcher and maps each DTO to the
 * screen-level VotingCampaign, keeping id, title, description and options.
 */
package com.selroren.app.domain

import android.util.Log

import com.selroren.app.data.remote.SupabaseClientProvider
import com.selroren.app.data.remote.VotingCampaignDto
import com.selroren.app.ui.screens.VotingCampaign

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchSenateCampaigns(): List<VotingCampaign> = withContext(Dispatchers.IO) {
    try {
        val campaignsData = SupabaseClientProvider.postgrest["voting_campaigns"]
            .select {
                @Suppress("DEPRECATION")
                filter {
                    eq("status", "ACTIVE")
                }
            }.decodeList<VotingCampaignDto>()

        campaignsData.map { dto ->
            VotingCampaign(
                id = dto.id,
                title = dto.title,
                description = dto.description,
                options = dto.options
            )
        }
    } catch (e: Exception) {
        Log.e("Senate", "Error fetching campaigns: ${e.localizedMessage}")
        // Any network or decoding error is logged and returned as no campaigns, so callers cannot
        // tell a failure from an empty result.
        emptyList()
    }
}
