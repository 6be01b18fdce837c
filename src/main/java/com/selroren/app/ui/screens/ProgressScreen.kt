/*
 * Builds the progress screen as one scrolling list from view-model state flows: stats, reminder
 * settings, widget source, an optional codex section and then the achievements. Each flow is
 * collected into Compose state, so any new emission recomposes the list. The codex item appears
 * only for MECENAS or CREATOR members, and it shares the showNameSetup flag with the author-name
 * dialog drawn after the list. openCodexPdf hands a PDF file to an outside viewer through a
 * FileProvider URI, or shows a toast with the file name if that fails.
 */
package com.selroren.app.ui.screens

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import com.selroren.app.data.model.MembershipType
import com.selroren.app.ui.viewmodel.VocabViewModel
import java.io.File

@Composable
fun ProgressScreen(viewModel: VocabViewModel) {
    val streak          by viewModel.currentStreak.collectAsState()
    val downloadedWorks by viewModel.downloadedWorks.collectAsState()
    val worksWithGloss  by viewModel.downloadedWorksWithGlossary.collectAsState()
    val wordsLearned    by viewModel.learnedWordsCount.collectAsState()
    val wordsFav        by viewModel.favoriteWordsCount.collectAsState()
    val achievements    by viewModel.achievements.collectAsState()
    val notifEnabled    by viewModel.reminderEnabled.collectAsState()
    val notifHour       by viewModel.reminderHour.collectAsState()
    val notifMinute     by viewModel.reminderMinute.collectAsState()
    val currentUser     by viewModel.currentUserProfile.collectAsState()
    val isGenerating    by viewModel.isGeneratingCodex.collectAsState()
    val context         = LocalContext.current

    // remember keeps this flag across recompositions, and the same object goes to both the codex
    // item and the name dialog, so they read and write one value.
    val showNameSetup = remember { mutableStateOf(false) }

    val downloadedWorksCount = downloadedWorks.size
    val widgetSrcId by viewModel.widgetSourceWorkId.collectAsState()

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 96.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        item { progressHeadingItem() }

        item { progressStatsItem(downloadedWorksCount, wordsLearned, wordsFav, streak) }

        item { progressReminderItem(viewModel, notifHour, notifMinute, notifEnabled) }

        item {
            progressWidgetItem(viewModel, widgetSrcId, worksWithGloss)
        }

        // Códice Personal — solo visible para MECENAS o CREATOR
        if (currentUser?.membershipType == MembershipType.MECENAS ||
            currentUser?.membershipType == MembershipType.CREATOR) {

            // While currentUser is null, both safe-call comparisons above are false, so this
            // section stays out until a profile with a matching membership arrives.
            item {
                progressCodexItem(
                    user = currentUser,
                    wordsFav = wordsFav,
                    context = context,
                    viewModel = viewModel,
                    isGenerating = isGenerating,
                    showNameSetup = showNameSetup
                )
            }
        }

        item { progressAchievementsHeaderItem(achievements) }
        // Keying by id lets Compose keep each row's state tied to its achievement when the list
        // changes order. Duplicate ids would make the lazy list throw.
        items(achievements, key = { it.id }) { achievement ->
            progressAchievementItem(achievement)
        }
    }

    // Nombre de autor: drawn outside the list, since an item below the visible rows is not
    // composed and its dialog would not show.
    if (showNameSetup.value) {
        progressNameSetupDialog(showNameSetup, viewModel, context)
    }
}

fun openCodexPdf(context: Context, file: File) {
    try {
        // The authority must match a provider declared as packageName plus ".fileprovider".
        // getUriForFile throws if the file lies outside that provider's configured paths, and the
        // catch below handles that.
        val uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            file
        )
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/pdf")
            // The read grant lets the chosen viewer open this content URI without storage
            // permissions of its own.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // NEW_TASK lets startActivity succeed even when the context passed in is not an
            // Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(Intent.createChooser(intent, "Abrir Códice Personal"))
    } catch (e: Exception) {
        // Any exception from building the URI or starting the chooser ends here, so the user sees
        // the file name instead of a crash.
        Toast.makeText(
            context,
            "Códice disponible en Descargas: ${file.name}",
            Toast.LENGTH_LONG
        ).show()
    }
}
