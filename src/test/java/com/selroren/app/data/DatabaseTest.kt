/*
 * Checks the word and catalog DAOs and the repository flows against a cleared app database, under
 * Robolectric with blocking coroutines. Each test inserts rows built by the work and glossary
 * factories and then reads them back through the queries being checked. The flow test subscribes
 * through collectUntilNotEmpty before it inserts, so what it awaits is the re-emission caused by
 * the insert. The widget tests alternate getNext calls with last-shown and learned updates, and
 * each answer depends on the updates made before it.
 */
package com.selroren.app.data

import com.selroren.app.VocabApplication
import com.selroren.app.data.model.EtymologicalRoot
import com.selroren.app.data.model.LiteraryGlossary
import com.selroren.app.data.model.Word
import com.selroren.app.data.model.WorkItem
import com.selroren.app.testing.freshApp
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The hand-written Room database and DAOs, opened as VocabApplication opens them. */
@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    private lateinit var app: VocabApplication

    @Before
    fun setUp() {
        // Each test starts from empty tables, so the ids, counts and orderings asserted below hold
        // only for the rows each test inserts itself.
        app = freshApp()
    }

    @Test
    fun wordRoundTripsWithItsListsNullRootAndRootLink() = runBlocking {
        val dao = app.database.wordDao()
        // Every list column and the badge are filled, so the round trip covers the stored form of
        // lists; rootId is not set, so this is the word without a root.
        val word = Word(
            wordNumber = 4,
            term = "hálito",
            definition = "Aliento que sale por la boca.",
            etymology = "Del lat. halitus.",
            synonyms = listOf("aliento", "soplo"),
            antonyms = listOf("asfixia"),
            examples = listOf("Un hálito frío.", "Sin hálito."),
            isFavorite = true,
            variants = listOf("hálitos"),
            lastShownAt = 5,
            nextReviewAt = 9,
            semanticTags = listOf("cuerpo"),
            recognitionBadge = "bronce"
        )
        val id = dao.insertWord(word)
        // The row read back must equal the original with only the generated id filled in, so every
        // column has to survive storage unchanged.
        assertEquals(word.copy(id = id), dao.getWordById(id))

        // The root is given id 2 explicitly, so the cognate below can point at it by that number.
        dao.insertRoots(listOf(EtymologicalRoot(id = 2, root = "hal", languageOrigin = "Latín", coreMeaning = "soplar")))
        val cognateId = dao.insertWord(word.copy(wordNumber = 5, term = "exhalar", rootId = 2))
        // The copy carries word's unset id, not the stored one, so a second row is expected rather
        // than a replacement of the first.
        assertTrue(cognateId != id)
        assertEquals("hal", dao.getRootById(2)?.root)
        // Only the cognate links to root 2; the first word has no root and must not appear.
        assertEquals(listOf("exhalar"), dao.getWordsByRootId(2).map { it.term })
    }

    @Test
    fun catalogFlowsReEmitAfterInserts() = runBlocking {
        val repository = app.repository
        val works = collectUntilNotEmpty(repository.allWorks)
        val withGlossary = collectUntilNotEmpty(repository.downloadedWorksWithGlossary)

        // Works 1 and 2 are downloaded and work 3 is not.
        app.database.catalogDao().insertWorks(listOf(work(1, downloaded = true), work(2, downloaded = true), work(3, downloaded = false)))
        // The timeout turns a flow that never re-emits into a failure instead of a hang.
        assertEquals(listOf(1L, 2L, 3L), withTimeout(10_000) { works.await() }.map { it.id })

        // Work 1 is downloaded and has a glossary, work 2 is downloaded with none, and work 3 has
        // a glossary but is not downloaded, so only id 1 qualifies.
        repository.insertGlossary(listOf(glossary(1, workId = 1, term = "venablo"), glossary(3, workId = 3, term = "ánimas")))
        assertEquals(listOf(1L), withTimeout(10_000) { withGlossary.await() }.map { it.id })
    }

    @Test
    fun widgetWordRotationSkipsLearnedWordsUntilReviewAndSrsUpdateSetsBoth() = runBlocking {
        val dao = app.database.wordDao()
        val now = 1_000_000L
        // 72 hours after now: 1_000_000 + 259_200_000 = 260_200_000.
        val review = now + 72 * 3_600_000L
        dao.insertWords(
            listOf(
                Word(wordNumber = 1, term = "lucidez", definition = "Claridad.", lastShownAt = 500),
                Word(wordNumber = 2, term = "vislumbrar", definition = "Ver tenuemente.", lastShownAt = 100),
                Word(wordNumber = 3, term = "divagar", definition = "Apartarse del asunto.", isLearned = true, nextReviewAt = now + 1)
            )
        )
        // Of the unlearned words, vislumbrar was shown longest ago (100 against 500); divagar is
        // learned and its review falls after now, so it is skipped.
        val first = dao.getNextWidgetWord(now)!!
        assertEquals("vislumbrar", first.term)
        // Stamping vislumbrar with now (1_000_000) leaves lucidez, at 500, as the oldest shown.
        dao.updateWidgetLastShown(first.id, now)
        val second = dao.getNextWidgetWord(now)!!
        assertEquals("lucidez", second.term)

        // One call sets both the learned flag and the review time, which takes lucidez out of
        // rotation for 72 hours.
        dao.markWordAsLearnedWithSRS(second.id, review)
        val learned = dao.getWordById(second.id)!!
        assertTrue(learned.isLearned)
        assertEquals(review, learned.nextReviewAt)
        // With lucidez learned, vislumbrar is the only unlearned word left.
        assertEquals("vislumbrar", dao.getNextWidgetWord(now)?.term)
        // At now + 1, divagar's review time has arrived, and it is picked ahead of vislumbrar,
        // which was shown at now.
        assertEquals("divagar", dao.getNextWidgetWord(now + 1)?.term)
    }

    @Test
    fun glossaryRotationServesOnlyDownloadedWorksAndSrsUpdateSetsBoth() = runBlocking {
        val dao = app.database.catalogDao()
        val now = 1_000_000L
        dao.insertWorks(listOf(work(1, downloaded = true), work(2, downloaded = false)))
        dao.insertGlossary(
            listOf(
                glossary(1, workId = 1, term = "venablo"),
                glossary(2, workId = 1, term = "templarios"),
                glossary(3, workId = 2, term = "monteria")
            )
        )
        // Neither term of work 1 has been shown yet, and this pins that templarios (id 2) comes
        // first.
        assertEquals("templarios", dao.getNextWidgetGlossaryTerm(1, now)?.term)
        // Marking term 2 as shown at now moves venablo ahead of it.
        dao.updateGlossaryWidgetLastShown(2, now)
        assertEquals("venablo", dao.getNextWidgetGlossaryTerm(1, now)?.term)
        // Work 2 is not downloaded, so monteria is never served and the query returns null.
        assertNull(dao.getNextWidgetGlossaryTerm(2, now))

        dao.markGlossaryTermAsLearnedWithSRS(1, now + 5)
        val learned = dao.getGlossaryForWork(1).first { it.id == 1L }
        assertTrue(learned.isLearned)
        assertEquals(now + 5, learned.nextReviewAt)
    }

    /** Starts collecting [flow]; once its first list has arrived, returns the first non-empty list to come. */
    private suspend fun <T> CoroutineScope.collectUntilNotEmpty(flow: Flow<List<T>>): Deferred<List<T>> {
        // Completed on the first emission; complete calls on later emissions do nothing.
        val started = CompletableDeferred<Unit>()
        // Collecting on the IO dispatcher leaves the runBlocking thread free to run the inserts
        // that make the flow emit again.
        val result = async(Dispatchers.IO) { flow.onEach { started.complete(Unit) }.first { it.isNotEmpty() } }
        // Waiting until the first list has arrived means the collector is subscribed before the
        // caller inserts, so the initial empty list cannot be mistaken for the result and the
        // re-emission is not missed.
        started.await()
        return result
    }

    private fun work(id: Long, downloaded: Boolean) = WorkItem(
        id = id,
        title = "Obra $id",
        author = "Autor",
        epochOrCategory = "Siglo XIX",
        synopsis = "",
        wordCount = 100,
        estimatedSizeKb = 10,
        isDownloaded = downloaded
    )

    private fun glossary(id: Long, workId: Long, term: String) =
        LiteraryGlossary(id = id, workId = workId, term = term, contextualMeaning = "Sentido de $term")
}
