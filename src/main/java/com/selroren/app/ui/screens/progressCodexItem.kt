package com.selroren.app.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberUpdatedState
import com.selroren.app.data.model.UserProfile
import com.selroren.app.ui.viewmodel.VocabViewModel

/**
 * The personal codex card of the Progress tab: CodexCardItem given the values as State, so its
 * remembered click handler reads the latest ones.
 */
@Composable
fun LazyItemScope.progressCodexItem(
    user: UserProfile?,
    wordsFav: Int,
    context: Context,
    viewModel: VocabViewModel,
    isGenerating: Boolean,
    showNameSetup: MutableState<Boolean>
) {
    // CodexCardItem returns the item content, which is then run in this LazyItemScope.
    // showNameSetup is passed as it is, not wrapped, so writes to it reach the caller's state.
    CodexCardItem(
        currentUser = rememberUpdatedState(user),
        favoriteWordsCount = rememberUpdatedState(wordsFav),
        context = context,
        viewModel = viewModel,
        isGenerating = rememberUpdatedState(isGenerating),
        showNameSetup = showNameSetup
    )(this)
}
