/*
 * Downloads remote content from Supabase tables into local storage through a VocabRepository,
 * running each call on the IO dispatcher. One entry point hands the whole content sync to the
 * repository. The other fetches a single work's chapters and glossary, converts them to local
 * models and saves them. A glossary fetch failure is absorbed on its own, so chapters can still be
 * saved.
 */
package com.selroren.app.data.remote

import com.selroren.app.data.model.LiteraryGlossary
import com.selroren.app.data.model.UserProfile
import com.selroren.app.data.model.Word
import com.selroren.app.data.model.WorkChapter
import com.selroren.app.data.model.WorkItem
import com.selroren.app.data.repository.VocabRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object RemoteContentSyncEngine {

    /**
     * The content sync is the repository's own (works by access level, roots, words keeping local
     * state, quotes, precision, spelling and pedestals); this entry point hands on to it.
     */
    suspend fun syncContentFromSupabase(
        repository: VocabRepository,
        currentUser: UserProfile? = null
    ): SyncResult = withContext(Dispatchers.IO) {
        repository.syncContentFromSupabase(currentUser)
    }

    /**
     * Returns true only when chapters or glossary rows were found and saving finished; any
     * exception from the chapter query or the inserts gives false instead of propagating.
     */
    suspend fun downloadWorkWithChapters(
        work: WorkItem,
        repository: VocabRepository
    ): Boolean = withContext(Dispatchers.IO) {
        try {
            val postgrest = SupabaseClientProvider.postgrest
            val remoteChapters = postgrest.from("work_chapters").select {
                filter { eq("work_id", work.id) }
            }.decodeList<WorkChapterDto>()

            // Glossary is looked up by work id first, then by title; failures leave it empty
            val remoteGlossary = try {
                val byWorkId = postgrest.from("literary_glossary").select {
                    filter { eq("work_id", work.id) }
                }.decodeList<GlossaryDto>()
                if (byWorkId.isNotEmpty()) {
                    byWorkId
                } else {
                    postgrest.from("literary_glossary").select {
                        // The % on both sides matches any context that contains the title,
                        // case-insensitively, so "Odyssey" matches "The Odyssey, Book 1".
                        filter { ilike("work_title_context", "%" + work.title + "%") }
                    }.decodeList<GlossaryDto>()
                }
            } catch (e: Exception) {
                emptyList()
            }

            // With nothing remote, the work is not saved, so it is not marked as downloaded.
            if (remoteChapters.isEmpty() && remoteGlossary.isEmpty()) {
                return@withContext false
            }

            // Sorting by chapterIndex stores chapters in reading order whatever order the server
            // returns.
            val chapters = remoteChapters.sortedBy { it.chapterIndex }.map { dto ->
                WorkChapter(dto.id, dto.workId, dto.chapterIndex, dto.title, dto.content)
            }

            // Rows whose term is null or blank after trimming are dropped. Missing text fields
            // become empty strings.
            val glossaryItems = remoteGlossary.mapNotNull { dto ->
                val safeTerm = dto.term?.trim()
                if (safeTerm.isNullOrBlank()) {
                    null
                } else {
                    // The local work.id is used rather than the row's own work id, so rows matched
                    // by title are filed under this work.
                    LiteraryGlossary(
                        dto.id,
                        work.id,
                        safeTerm,
                        (dto.contextualMeaning ?: "").trim(),
                        (dto.contextualNuance ?: "").trim(),
                        (dto.contextualExample ?: "").trim(),
                        (dto.workTitleContext ?: work.title).trim(),
                        false,
                        0L,
                        0L
                    )
                }
            }

            repository.insertWorkWithChapters(
                work.copy(isDownloaded = true),
                chapters,
                emptyList<Word>()
            )
            if (glossaryItems.isNotEmpty()) {
                // When catalogDao is null, the glossary is skipped and the method still returns
                // true.
                repository.catalogDao?.insertGlossary(glossaryItems)
            }
            true
        } catch (e: Exception) {
            false
        }
    }
}
