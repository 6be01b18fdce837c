/*
 * Routes vocabulary data to a required word DAO and catalog data to an optional catalog DAO. Word
 * flows and calls always reach the word DAO. Each catalog flow or call falls back when there is no
 * catalog DAO: flows give an empty list, lookups give null or an empty list, and writes do
 * nothing. Both flow groups are read from the DAOs once, when the repository is built.
 */
package com.selroren.app.data.repository

import android.content.Context
import com.selroren.app.data.dao.CatalogDao
import com.selroren.app.data.dao.WordDao
import com.selroren.app.data.model.EtymologicalRoot
import com.selroren.app.data.model.LiteraryGlossary
import com.selroren.app.data.model.ReadingProgress
import com.selroren.app.data.model.Word
import com.selroren.app.data.model.WorkChapter
import com.selroren.app.data.model.WorkItem
import kotlinx.coroutines.flow.Flow

class VocabRepository(
    private val wordDao: WordDao,
    val catalogDao: CatalogDao? = null,
    private val context: Context? = null
) {
    // Word flows
    val allWords: Flow<List<Word>> = wordDao.getAllWords()
    val learnedWords: Flow<List<Word>> = wordDao.getLearnedWords()
    val favoriteWords: Flow<List<Word>> = wordDao.getFavoriteWords()

    // Catalog flows (an empty list when there is no catalog DAO)
    val allWorks: Flow<List<WorkItem>> = catalogDao?.getAllWorks() ?: kotlinx.coroutines.flow.flowOf(emptyList())
    /**
     * A repository without a catalog DAO gets a flow that emits one empty list and then completes,
     * so collectors still get an initial value.
     */
    val downloadedWorks: Flow<List<WorkItem>> = catalogDao?.getDownloadedWorks() ?: kotlinx.coroutines.flow.flowOf(emptyList())
    val downloadedWorksWithGlossary: Flow<List<WorkItem>> = catalogDao?.getDownloadedWorksWithGlossary() ?: kotlinx.coroutines.flow.flowOf(emptyList())

    suspend fun getAllWordsSnapshot(): List<Word> {
        return wordDao.getAllWordsSnapshot()
    }

    suspend fun getChaptersListForWork(workId: Long): List<WorkChapter> {
        // Without a catalog DAO this returns an empty list, so callers cannot tell a missing
        // catalog from a work that has no stored chapters.
        return catalogDao?.getChaptersListForWork(workId) ?: emptyList()
    }

    suspend fun getGlossaryForWork(workId: Long): List<LiteraryGlossary> {
        return catalogDao?.getGlossaryForWork(workId) ?: emptyList()
    }

    suspend fun insertGlossary(glossary: List<LiteraryGlossary>) {
        catalogDao?.insertGlossary(glossary)
    }

    /**
     * Null means either that there is no catalog DAO or that the DAO found no work with this id.
     */
    suspend fun getWorkById(id: Long): WorkItem? {
        return catalogDao?.getWorkById(id)
    }

    suspend fun deleteStaleWorks(activeRemoteIds: List<Long>) {
        catalogDao?.deleteStaleWorks(activeRemoteIds)
    }

    suspend fun updateDownloadState(workId: Long, isDownloaded: Boolean) {
        catalogDao?.updateDownloadState(workId, isDownloaded)
    }

    /**
     * Clears the chapters first and then the downloaded flag. Both steps are skipped when there is
     * no catalog DAO.
     */
    suspend fun deleteLocalWorkContent(workId: Long) {
        catalogDao?.deleteChaptersForWork(workId)
        catalogDao?.updateDownloadState(workId, false)
    }

    suspend fun insertWorkWithChapters(
        work: WorkItem,
        chapters: List<WorkChapter>,
        associatedWords: List<Word>
    ) {
        catalogDao?.insertWorks(listOf(work))
        // An empty chapter list leaves any stored chapters untouched, so a metadata-only insert
        // keeps the downloaded text.
        if (chapters.isNotEmpty()) {
            // Deleting before inserting replaces the work's whole chapter set. Chapters missing
            // from the new list do not survive.
            catalogDao?.deleteChaptersForWork(work.id)
            catalogDao?.insertChapters(chapters)
        }
        // Words are stored through the word DAO even when there is no catalog DAO, so they can be
        // saved while the work itself is dropped.
        if (associatedWords.isNotEmpty()) {
            wordDao.insertWords(associatedWords)
        }
    }

    suspend fun getReadingProgress(workId: Long): ReadingProgress? {
        return catalogDao?.getProgressForWork(workId)
    }

    /**
     * The timestamp is the call time in epoch milliseconds. A call with only a page gets a scroll
     * offset of 0.
     */
    suspend fun saveReadingProgress(workId: Long, pageOrChapter: Int, scrollOffset: Int = 0) {
        catalogDao?.saveReadingProgress(
            ReadingProgress(
                workId = workId,
                lastPageOrChapter = pageOrChapter,
                scrollOffset = scrollOffset,
                lastReadTimestamp = System.currentTimeMillis()
            )
        )
    }

    suspend fun getWordByNumber(number: Int): Word? {
        return wordDao.getWordByNumber(number)
    }

    suspend fun updateLearnedState(id: Long, isLearned: Boolean) {
        wordDao.updateLearnedState(id, isLearned)
    }

    suspend fun updateFavoriteState(id: Long, isFavorite: Boolean) {
        wordDao.updateFavoriteState(id, isFavorite)
    }

    suspend fun insertWordsDirectly(words: List<Word>) {
        wordDao.insertWords(words)
    }

    // Root Operations
    suspend fun getRootById(id: Long): EtymologicalRoot? {
        return wordDao.getRootById(id)
    }

    suspend fun getWordsByRootId(rootId: Long): List<Word> {
        return wordDao.getWordsByRootId(rootId)
    }

    suspend fun insertRoots(roots: List<EtymologicalRoot>) {
        wordDao.insertRoots(roots)
    }
}
