/*
 * Shows the work catalog from VocabViewModel's flows and sends changes back only through its
 * setters and actions. Typing calls setCatalogSearchQuery, and the chips call setWorkTypeFilter.
 * The lists drawn are the grouped flows the view model exposes, so filtering happens there, not
 * here. A single LazyColumn holds the search field, the chips, an optional empty message, the
 * downloaded section and one item per category.
 */
package com.selroren.app.ui.screens

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.selroren.app.data.model.WorkItem
import com.selroren.app.ui.viewmodel.VocabViewModel

/**
 * The library shown while no work is open: search field, type filter chips, the downloaded works
 * and one carousel per category. Search and filter apply to both lists.
 */
@Composable
fun StoryLibrary(viewModel: VocabViewModel) {
    // Each collectAsState recomposes this screen when its flow emits, and the first frame uses
    // each flow's current value.
    val searchQuery by viewModel.catalogSearchQuery.collectAsState()
    val typeFilter by viewModel.selectedWorkTypeFilter.collectAsState()
    val allWorks by viewModel.allWorks.collectAsState()
    val groupedWorks by viewModel.groupedCatalogWorks.collectAsState()
    val groupedDownloaded by viewModel.groupedDownloadedWorks.collectAsState()
    // The downloaded groups are flattened into one list in map order. The work is redone only when
    // a new map instance arrives.
    val downloaded = remember(groupedDownloaded) { groupedDownloaded.values.flatten() }

    // These lambdas are remembered per viewModel. Recompositions pass the same instances down, so
    // children do not see changed callbacks.
    val onOpen = remember(viewModel) { { work: WorkItem -> viewModel.openWork(work) } }
    val onDownload = remember(viewModel) { { work: WorkItem -> viewModel.downloadWorkOnDemand(work) } }
    val onDelete = remember(viewModel) { { workId: Long -> viewModel.removeWorkDownload(workId) } }
    val onToggleFavorite = remember(viewModel) { { work: WorkItem -> viewModel.toggleWorkFavorite(work) } }

    // The chips appear in this list's order, and each is marked when its filter equals the
    // collected typeFilter.
    val filterLabels = listOf(
        VocabViewModel.WorkTypeFilter.ALL to "Todas",
        VocabViewModel.WorkTypeFilter.SHORT_STORY to "Relatos",
        VocabViewModel.WorkTypeFilter.CLASSIC_BOOK to "Clásicos",
        VocabViewModel.WorkTypeFilter.FAVORITES to "Favoritas",
    )

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        item {
            // The field shows the collected query. Each keystroke goes to the view model, and the
            // text updates once the flow emits it back.
            OutlinedTextField(
                value = searchQuery,
                onValueChange = { viewModel.setCatalogSearchQuery(it) },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text("Buscar por título, autor o época") },
                leadingIcon = { Icon(imageVector = Icons.Default.Search, contentDescription = null) },
                singleLine = true,
            )
        }

        item {
            Row(
                modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                filterLabels.forEach { (filter, label) ->
                    FilterChip(
                        selected = typeFilter == filter,
                        onClick = { viewModel.setWorkTypeFilter(filter) },
                        label = { Text(label) },
                    )
                }
            }
        }

        // The message is chosen in order. An empty catalog asks for a sync first. A non-blank
        // query names it, trimmed, so "  mar " gives "Sin resultados para «mar»." Anything else
        // blames the filter. This message can appear above a non-empty downloaded section.
        if (groupedWorks.isEmpty()) {
            item {
                Text(
                    text = when {
                        allWorks.isEmpty() -> "Sin obras. Sincroniza el acervo desde la barra superior."
                        searchQuery.isNotBlank() -> "Sin resultados para «${searchQuery.trim()}»."
                        else -> "Ninguna obra coincide con el filtro."
                    },
                    modifier = Modifier.padding(vertical = 24.dp),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }

        // The downloaded section and its heading appear only when at least one downloaded work
        // exists.
        if (downloaded.isNotEmpty()) {
            item {
                Text(
                    text = "Descargadas",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onSurface,
                )
            }
            // There is one lazy item per downloaded work, found by index. The key, contentType and
            // content are all built from the same downloaded list, so a given index points at the
            // same work in each.
            items(
                count = downloaded.size,
                key = CatalogDashboardItemKey(key = { it.id }, items = downloaded),
                contentType = CatalogDashboardItemContentType(
                    contentType = CatalogDashboardNullContentType,
                    items = downloaded,
                ),
                // Invoked from a lambda: an instance of a class with a composable function supertype
                // cannot be handed to Compose as the function value itself.
                itemContent = { index ->
                    CatalogDashboardItemContent(
                        items = downloaded,
                        onOpen = onOpen,
                        onDownload = onDownload,
                    ).invoke(this, index)
                },
            )
        }

        // There is one lazy item per category, in map order. The "categoria:" key lets state
        // inside a carousel follow its category when sections above it appear or vanish.
        groupedWorks.forEach { (category, works) ->
            item(
                key = "categoria:$category",
                content = {
                    CatalogDashboardCategoryItem(
                        category = category,
                        works = works,
                        onOpen = onOpen,
                        onDownload = onDownload,
                        onDelete = onDelete,
                        onToggleFavorite = onToggleFavorite,
                    ).invoke(this)
                },
            )
        }
    }
}
