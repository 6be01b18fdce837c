/*
 * Lists Senate campaigns in a LazyColumn and turns each option into a button. The screen holds no
 * voting state. userVotes, keyed by campaign id, says what to mark. A tap goes out through onVote,
 * and the change shows only once the caller passes an updated userVotes.
 */
package com.selroren.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Senate campaigns with their options. Tapping an option calls onVote with the campaign id and
 * the option; once userVotes holds a vote for a campaign, its options are disabled and the chosen
 * one is marked "Tu voto".
 */
@Composable
fun SenadoScreen(campaigns: List<VotingCampaign>, userVotes: Map<Long, String>, onVote: (Long, String) -> Unit) {
    // There is no top padding, so the header sits directly under whatever comes above this column.
    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(start = 20.dp, end = 20.dp, bottom = 32.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        // The header is always the first item, even when there are no campaigns.
        item {
            Text(
                text = "Campañas del Senado",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold
            )
        }
        // An empty list shows a single message instead of cards.
        if (campaigns.isEmpty()) {
            item {
                Text(
                    text = "No hay campañas activas.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        } else {
            // Keying by campaign id keeps each card's identity when campaigns are added or
            // reordered. Ids must be unique, since LazyColumn rejects duplicate keys.
            items(campaigns, key = { it.id }) { campaign ->
                val vote = userVotes[campaign.id]
                // Each campaign gets one card, whether or not the user has already voted.
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
                ) {
                    Column(
                        modifier = Modifier.padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        Text(
                            text = campaign.title,
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = campaign.description,
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                        // Options are compared with the stored vote by string equality. If the
                        // stored vote matches no option, nothing is marked, yet all options are
                        // still disabled because a vote exists.
                        campaign.options.forEach { option ->
                            if (option == vote) {
                                // The chosen option is a disabled Button with its own disabled
                                // colours. It therefore reads as highlighted rather than greyed
                                // out, and its empty onClick never runs.
                                Button(
                                    onClick = { },
                                    modifier = Modifier.fillMaxWidth(),
                                    enabled = false,
                                    colors = ButtonDefaults.buttonColors(
                                        disabledContainerColor = MaterialTheme.colorScheme.secondaryContainer,
                                        disabledContentColor = MaterialTheme.colorScheme.onSecondaryContainer
                                    )
                                ) {
                                    Icon(Icons.Default.CheckCircle, contentDescription = null, modifier = Modifier.size(18.dp))
                                    Spacer(modifier = Modifier.width(8.dp))
                                    Text("$option · Tu voto")
                                }
                            } else {
                                // The remaining options can be tapped only while this campaign has
                                // no vote. Once one is recorded, they grey out.
                                OutlinedButton(
                                    onClick = { onVote(campaign.id, option) },
                                    modifier = Modifier.fillMaxWidth(),
                                    enabled = vote == null
                                ) {
                                    Text(option)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
