/*
 * Builds the Senate screen, reading the online creators, the signed-in profile and the Mecenas
 * list from the view model as Compose state and laying them out in one scrolling column. Loading
 * of creator presence and Mecenas starts once, when the screen enters composition. The vote button
 * shows only for MECENAS or CREATOR memberships. Tapping it asks the view model for campaigns and
 * sets a local flag that opens a bottom sheet. That sheet hosts SenadoScreen, which gets the
 * campaigns and the user's votes and passes each vote back through submitSenateVote.
 */
package com.selroren.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.HowToVote
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.selroren.app.data.model.FirstCircleDirectory
import com.selroren.app.data.model.MembershipType
import com.selroren.app.ui.viewmodel.VocabViewModel

@Composable
fun FirstCircleScreen(viewModel: VocabViewModel) {
    // collectAsState turns each flow into state, so every new emission recomposes the screen with
    // the latest value.
    val creatorsOnlineList by viewModel.onlineCreators.collectAsState()
    // Nullable: while no profile is loaded, both safe-call comparisons below are false and the
    // vote button stays hidden.
    val currentUserProfile by viewModel.currentUserProfile.collectAsState()
    val mecenasProfiles by viewModel.mecenasProfiles.collectAsState()
    
    // Held with remember, so it survives recomposition but goes back to false if the composition
    // is recreated.
    var showSenateModal by remember { mutableStateOf(false) }
    
    // Carrega a presença dos criadores e toda a lista de Mecenas
    LaunchedEffect(Unit) {
        // Keyed on Unit, the effect runs once when the screen enters composition and is not
        // restarted by recomposition. The two fetches are called one after the other in that
        // coroutine.
        viewModel.fetchCreatorsPresence()
        viewModel.fetchMecenas()
    }

    // The transparent container lets whatever the parent draws behind this screen show through.
    Scaffold(
        containerColor = Color.Transparent,
        floatingActionButton = {
            if (currentUserProfile?.membershipType == MembershipType.MECENAS || 
                currentUserProfile?.membershipType == MembershipType.CREATOR) {
                
                // A user whose membership is neither MECENAS nor CREATOR gets no button, and so
                // has no way to open the sheet from this screen.
                ExtendedFloatingActionButton(
                    onClick = { 
                        viewModel.fetchSenateCampaigns()
                        showSenateModal = true 
                    },
                    icon = { Icon(Icons.Default.HowToVote, contentDescription = null) },
                    text = { Text("Votar no Senado") },
                    containerColor = MaterialTheme.colorScheme.secondary,
                    contentColor = MaterialTheme.colorScheme.onSecondary
                )
            }
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 20.dp, vertical = 12.dp),
            contentPadding = PaddingValues(bottom = 80.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            // Header do Círculo
            item {
                Text(
                    text = "Senado da Selroren",
                    style = MaterialTheme.typography.headlineLarge.copy(fontWeight = FontWeight.Black)
                )
                Text(
                    text = "Um círculo onde Mecenas (estudantes que clicaram 'Participar da iniciativa') vivem a convivência diária com os criadores da rede, discutem a visão da ideia, dão sugestões e escolhem a próxima palavra criada.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }

            // Indicador de disponibilidade dos criadores da presença
            item {
                // Both the online list and the current profile are passed in, and CreatorsItem
                // decides how they are shown.
                CreatorsItem(creatorsOnlineList, currentUserProfile)
            }

            item {
                Text(
                    text = "A Tese do Senado",
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
                )
                Text(
                    text = "Enquanto temos a Câmara de Estudos (para pesquisas de termos abertos no Chat de IA), o Senado da Selroren é exclusivo para: Mecenas (iniciativa) e apoiadores (doação).\n\nAqui a visão da ideia é posta a voto! Apenas usuários cadastrados como Membros podem avaliar e votar, garantindo a manutenção e a evolução saudável da rede descentralizada.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }

            // Renderiza os pedestais de ateliê em pares
            val pedestalGroups = FirstCircleDirectory.PEDESTALS.chunked(2)
            // chunked(2) yields groups of two, and with an odd count the last group holds one
            // pedestal. For example, 5 pedestals give rows of 2, 2 and 1, so PedestalRow must
            // handle a one-element list.
            items(pedestalGroups) { pedestalPair ->
                PedestalRow(pedestalPair)
            }

            item {
                Text(
                    text = "Membros do Senado (Mecenas)",
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
                )
            }

            // The placeholder also shows before fetchMecenas delivers anything, if the flow's
            // current value starts out empty.
            if (mecenasProfiles.isEmpty()) {
                item {
                    Box(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp).background(Color.Transparent),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(text = "Aguardando novos membros patronos...", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                    }
                }
            } else {
                // Keying by id lets LazyColumn keep each row's state when the list changes order.
                // Two profiles with the same id would make LazyColumn throw.
                items(
                    items = mecenasProfiles,
                    key = { it.id }
                ) { profile ->
                    MecenasItem(profile)
                }
            }
        }
    }

    if (showSenateModal) {
        // The campaigns and votes are collected here, so they are only observed while the
        // sheet is open. Because the button starts the fetch just before opening the sheet, the
        // sheet may first show the last collected list and then update when new data arrives.
        val campaigns by viewModel.votingCampaigns.collectAsState()
        val userVotes by viewModel.userVotes.collectAsState()
        // onDismissRequest clears the flag, which removes the sheet from composition and stops
        // collecting campaigns and votes. fillMaxHeight(0.9f) limits the sheet to 90% of the
        // available height.
        ModalBottomSheet(
            onDismissRequest = { showSenateModal = false },
            containerColor = MaterialTheme.colorScheme.background,
            modifier = Modifier.fillMaxHeight(0.9f)
        ) {
            // The lambda only forwards the campaign id and option name. Any change to userVotes
            // after a vote has to come back through the view model's flow.
            SenadoScreen(
                campaigns = campaigns,
                userVotes = userVotes,
                onVote = { campaignId, optionName ->
                    viewModel.submitSenateVote(campaignId, optionName)
                }
            )
        }
    }
}
