/*
 * Downloads a work with its chapters through RemoteContentSyncEngine, and on a false result marks
 * the work as not downloaded in the repository.
 */
package com.selroren.app.ui.viewmodel

import com.selroren.app.data.model.WorkItem
import com.selroren.app.data.remote.RemoteContentSyncEngine
import com.selroren.app.data.repository.VocabRepository

suspend fun downloadWorkOnDemand(work: WorkItem, repository: VocabRepository) {
    val success = RemoteContentSyncEngine.downloadWorkWithChapters(work, repository)
    if (!success) {
        // Revert downloaded status on failure
        repository.updateDownloadState(work.id, false)
    }
}
