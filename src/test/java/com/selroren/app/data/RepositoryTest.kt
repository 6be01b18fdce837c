/*
 * Checks VocabRepository on a cleared database. Reading progress is kept as one row per work and
 * overwritten by each save. deleteStaleWorks keeps only the ids it is given.
 * insertWorkWithChapters replaces a work's chapters only when new ones are passed. The chapter
 * assertions also show that chapters come back in chapterIndex order, whatever order they were
 * inserted in.
 */
package com.selroren.app.data

import com.selroren.app.VocabApplication
import com.selroren.app.data.model.WorkChapter
import com.selroren.app.data.model.WorkItem
import com.selroren.app.testing.freshApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** VocabRepository over the app's database: reading progress, stale works and chapter downloads. */
@RunWith(RobolectricTestRunner::class)
class RepositoryTest {
    private lateinit var app: VocabApplication

    @Before
    fun setUp() {
        app = freshApp()
    }

    @Test
    fun readingProgressIsSavedAndReadBackOneRowPerWork() = runBlocking {
        val repository = app.repository
        // Before any save there is no row for the work.
        assertNull(repository.getReadingProgress(1))
        // Taken before the save, this gives a lower bound for the timestamp the repository stamps
        // itself.
        val before = System.currentTimeMillis()
        repository.saveReadingProgress(workId = 1, pageOrChapter = 2, scrollOffset = 340)
        assertEquals(340, repository.getReadingProgress(1)?.scrollOffset)

        // This save omits scrollOffset, and the overwritten row takes the default, 0, instead of
        // keeping 340.
        repository.saveReadingProgress(workId = 1, pageOrChapter = 4)
        val progress = repository.getReadingProgress(1)!!
        assertEquals(4, progress.lastPageOrChapter)
        assertEquals(0, progress.scrollOffset)
        assertTrue(progress.lastReadTimestamp >= before)
        // Saving work 1 creates nothing for work 2.
        assertNull(repository.getReadingProgress(2))
    }

    @Test
    fun staleWorksAreDeleted() = runBlocking {
        app.database.catalogDao().insertWorks(listOf(work(1), work(2), work(3)))
        // The list holds the ids to keep: work 2 is missing from it and is the one deleted.
        app.repository.deleteStaleWorks(listOf(1L, 3L))
        assertEquals(listOf(1L, 3L), app.repository.allWorks.first().map { it.id })
    }

    @Test
    fun reDownloadReplacesChaptersAndADownloadWithoutChaptersKeepsThem() = runBlocking {
        val repository = app.repository
        // Work 2 is stored first, so the later rewrites of work 1 can be shown to leave its
        // chapter alone.
        repository.insertWorkWithChapters(work(2), listOf(chapter(30, workId = 2, index = 0)), emptyList())
        // Chapters are passed as indexes 1, 0, 2 and must come back as 10, 11, 12, sorted by
        // chapterIndex.
        repository.insertWorkWithChapters(
            work(1),
            listOf(chapter(11, workId = 1, index = 1), chapter(10, workId = 1, index = 0), chapter(12, workId = 1, index = 2)),
            emptyList()
        )
        assertEquals(listOf(10L, 11L, 12L), repository.getChaptersListForWork(1).map { it.id })

        // A second download with one chapter drops all three earlier chapters instead of adding to
        // them.
        repository.insertWorkWithChapters(work(1), listOf(chapter(20, workId = 1, index = 0)), emptyList())
        assertEquals(listOf(20L), repository.getChaptersListForWork(1).map { it.id })

        // An empty chapter list keeps chapter 20 whole, yet the work row is still rewritten, which
        // sets isDownloaded.
        repository.insertWorkWithChapters(work(1).copy(isDownloaded = true), emptyList(), emptyList())
        assertEquals(listOf(chapter(20, workId = 1, index = 0)), repository.getChaptersListForWork(1))
        assertTrue(repository.getWorkById(1)!!.isDownloaded)
        assertEquals(listOf(30L), repository.getChaptersListForWork(2).map { it.id })
    }

    private fun work(id: Long) = WorkItem(
        id = id,
        title = "Obra $id",
        author = "Autor",
        epochOrCategory = "Siglo XIX",
        synopsis = "",
        wordCount = 100,
        estimatedSizeKb = 10
    )

    private fun chapter(id: Long, workId: Long, index: Int) =
        WorkChapter(id = id, workId = workId, chapterIndex = index, title = "Capítulo ${index + 1}", content = "Texto $id")
}
