package com.selroren.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

/**
 * The five bottom-bar items. The tab state handed to NavigationBarContent holds no copy of its
 * own: reading it gives the latest selectedTab, and writing it calls onTabSelected, so the caller
 * stays the only owner of the selected tab.
 */
@Composable
fun RowScope.HomeScreenNavBarItems(selectedTab: NavTab, onTabSelected: (NavTab) -> Unit) {
    val currentTab = rememberUpdatedState(selectedTab)
    val currentOnTabSelected = rememberUpdatedState(onTabSelected)
    // Created once, with no keys. The two updated states let it see each new selectedTab and
    // callback without being rebuilt.
    val tabState = remember {
        object : MutableState<NavTab> {
            /**
             * A write is not stored. Reads keep returning the old tab until the caller passes the
             * new selectedTab.
             */
            override var value: NavTab
                get() = currentTab.value
                set(value) = currentOnTabSelected.value(value)

            override fun component1(): NavTab = value

            /**
             * This goes through the value setter, so destructured writes also reach onTabSelected.
             */
            override fun component2(): (NavTab) -> Unit = { value = it }
        }
    }
    NavigationBarContent(selectedTab = tabState)
}
