package com.selroren.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.NavigationBarItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * Five items bound to one shared tab state; exactly one shows as selected, the one equal to
 * selectedTab.value.
 */
@Composable
fun RowScope.NavigationBarContent(selectedTab: MutableState<NavTab>) {
  // Icon and label slots are empty, so items render without visible content.
  NavigationBarItem(
    selected = selectedTab.value == NavTab.STORIES,
    onClick = remember { { selectedTab.value = NavTab.STORIES } },
    icon = {},
    label = {},
  )
  NavigationBarItem(
    selected = selectedTab.value == NavTab.DICTIONARY,
    onClick = remember { { selectedTab.value = NavTab.DICTIONARY } },
    icon = {},
    label = {},
  )
  NavigationBarItem(
    selected = selectedTab.value == NavTab.CULTURE,
    onClick = remember { { selectedTab.value = NavTab.CULTURE } },
    icon = {},
    label = {},
  )
  NavigationBarItem(
    selected = selectedTab.value == NavTab.PROGRESS,
    onClick = remember { { selectedTab.value = NavTab.PROGRESS } },
    icon = {},
    label = {},
  )
  NavigationBarItem(
    selected = selectedTab.value == NavTab.FIRST_CIRCLE,
    onClick = remember { { selectedTab.value = NavTab.FIRST_CIRCLE } },
    icon = {},
    label = {},
  )
}
