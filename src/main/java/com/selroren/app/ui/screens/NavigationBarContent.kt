/*
 * Fills a navigation bar row with five tab items, all driven by one MutableState that the caller
 * owns. Each item reads the state to decide whether it is highlighted, and on click writes its own
 * NavTab value into the state. A tap therefore recomposes the bar and anything else that reads the
 * same state. As a RowScope extension, it must be called inside a row-scoped container such as a
 * Material 3 NavigationBar.
 */
package com.selroren.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.filled.AutoStories
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Insights
import androidx.compose.material.icons.filled.Museum
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.text.style.TextOverflow

@Composable
fun RowScope.NavigationBarContent(selectedTab: MutableState<NavTab>) {
  // Each item shows a material icon and its Spanish tab name as label.
  NavigationBarItem(
    selected = selectedTab.value == NavTab.STORIES,
    onClick = remember { { selectedTab.value = NavTab.STORIES } },
    icon = { Icon(Icons.Default.AutoStories, contentDescription = null) },
    label = { Text("Relatos", maxLines = 1, overflow = TextOverflow.Ellipsis) },
  )
  // Like the first item, the click lambda is wrapped in remember, so recompositions reuse one
  // instance rather than allocating a new lambda each time.
  NavigationBarItem(
    selected = selectedTab.value == NavTab.DICTIONARY,
    onClick = remember { { selectedTab.value = NavTab.DICTIONARY } },
    icon = { Icon(Icons.AutoMirrored.Filled.MenuBook, contentDescription = null) },
    label = { Text("Diccionario", maxLines = 1, overflow = TextOverflow.Ellipsis) },
  )
  // The icons have no content description; the text label beside each one names the tab.
  NavigationBarItem(
    selected = selectedTab.value == NavTab.CULTURE,
    onClick = remember { { selectedTab.value = NavTab.CULTURE } },
    icon = { Icon(Icons.Default.Museum, contentDescription = null) },
    label = { Text("Cultura", maxLines = 1, overflow = TextOverflow.Ellipsis) },
  )
  NavigationBarItem(
    selected = selectedTab.value == NavTab.PROGRESS,
    onClick = remember { { selectedTab.value = NavTab.PROGRESS } },
    icon = { Icon(Icons.Default.Insights, contentDescription = null) },
    label = { Text("Progreso", maxLines = 1, overflow = TextOverflow.Ellipsis) },
  )
  // This is the longest label. With maxLines 1 and an ellipsis, it is cut short with a trailing
  // ellipsis instead of wrapping when the item is too narrow.
  NavigationBarItem(
    selected = selectedTab.value == NavTab.FIRST_CIRCLE,
    onClick = remember { { selectedTab.value = NavTab.FIRST_CIRCLE } },
    icon = { Icon(Icons.Default.Groups, contentDescription = null) },
    label = { Text("Primer Círculo", maxLines = 1, overflow = TextOverflow.Ellipsis) },
  )
}
