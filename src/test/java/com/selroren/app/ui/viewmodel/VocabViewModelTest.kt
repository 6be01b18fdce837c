/*
 * Tests VocabViewModel built directly on a fresh app, with StubServer's content synced into the
 * repository through the sync engine rather than through the view model. It covers dictionary
 * search and filters, learned and favourite toggles, progress saved and restored, closing during a
 * download, the reader's vocabulary order, streak achievements and the reader font size. Values
 * the view model produces asynchronously are polled with waitFor or awaitEquals. Flows that need a
 * subscriber are kept running with watch.
 */
package com.selroren.app.ui.viewmodel

import androidx.lifecycle.viewModelScope
import com.selroren.app.VocabApplication
import com.selroren.app.data.model.Word
import com.selroren.app.data.remote.RemoteContentSyncEngine
import com.selroren.app.testing.StubServer
import com.selroren.app.testing.freshApp
import com.selroren.app.testing.waitFor
import java.time.LocalDate
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The view model as MainActivity's viewModels() builds it, over the stub's synced content.
 */
@RunWith(RobolectricTestRunner::class)
class VocabViewModelTest {
    private lateinit var app: VocabApplication
    private lateinit var vm: VocabViewModel

    @Before
    fun setUp() {
        StubServer.start()
        StubServer.reset()
        app = freshApp()
        vm = VocabViewModel(app)
    }

    /**
     * Blocks until the stub's content is stored. Every test that reads words or works calls it
     * first.
     */
    private fun sync() = runBlocking { RemoteContentSyncEngine.syncContentFromSupabase(app.repository) }

    /** Keeps a WhileSubscribed flow running, as a screen collecting it does. */
    private fun <T> VocabViewModel.watch(flow: StateFlow<T>): StateFlow<T> =
        flow.also { viewModelScope.launch { it.collect {} } }

    /**
     * Reads the stored word afresh on each call, so the latest learned and favourite flags are
     * seen. first throws if no word has the term.
     */
    private fun word(term: String) = runBlocking { app.repository.getAllWordsSnapshot().first { it.term == term } }

    /** Waits for the value to become the expected one, then compares them for the failure message. */
    private fun <T> awaitEquals(expected: T, actual: () -> T) {
        // runCatching swallows waitFor's timeout, so a value that never arrives fails in
        // assertEquals instead.
        runCatching { waitFor { actual() == expected } }
        assertEquals(expected, actual())
    }

    @Test
    fun dictionarySearchMatchesEachFieldAndFiltersByState() {
        sync()
        runBlocking {
            // Adds a word whose lemma differs from its term. Together with the synced words it
            // makes the 11 counted below.
            app.repository.insertWordsDirectly(listOf(Word(id = 11, wordNumber = 11, term = "anduvo", definition = "Forma verbal.", lemma = "andar")))
            app.repository.updateLearnedState(word("yermo").id, true)
            app.repository.updateFavoriteState(word("hálito").id, true)
        }
        val filtered = vm.watch(vm.filteredWords)
        // Each call sets the query and the filter, then reads the filtered list. awaitEquals
        // repeats it until the flow has caught up.
        fun results(query: String, filter: DictionaryFilter = DictionaryFilter.ALL): () -> Set<String> = {
            vm.setSearchQuery(query)
            vm.setDictionaryFilter(filter)
            filtered.value.map { it.term }.toSet()
        }

        awaitEquals(11) { results("")().size }
        // The queries expect matching to ignore case and surrounding spaces and to reach beyond
        // the term: lluvia menuda finds llovizna, the lemma andar finds anduvo, the form vislumbró
        // finds vislumbrar. A state filter combines with the query, so yermo under favourites
        // finds nothing.
        awaitEquals(setOf("divagar"), results("  DIVAG "))
        awaitEquals(setOf("llovizna"), results("lluvia menuda"))
        awaitEquals(setOf("anduvo"), results("andar"))
        awaitEquals(setOf("vislumbrar"), results("vislumbró"))
        awaitEquals(setOf("yermo"), results("paisaje"))
        awaitEquals(setOf("yermo"), results("", DictionaryFilter.LEARNED))
        awaitEquals(setOf("hálito"), results("", DictionaryFilter.FAVORITES))
        awaitEquals(emptySet<String>(), results("yermo", DictionaryFilter.FAVORITES))
    }

    @Test
    fun togglingLearnedAndFavouriteUpdatesTheStoredWordAndTheOpenDetail() {
        sync()
        val halito = word("hálito")
        vm.selectWordDetail(halito)
        // Root and cognates load after the selection, so the cognates are awaited before both are
        // read.
        waitFor { vm.selectedWordCognates.value.isNotEmpty() }
        assertEquals("halare", vm.selectedWordRoot.value?.root)
        assertEquals(listOf("exhalar"), vm.selectedWordCognates.value.map { it.term })

        // Three writes are issued without waiting, and the results are checked only once all of
        // them have landed.
        vm.toggleLearned(halito)
        vm.toggleFavorite(halito)
        vm.toggleLearned(word("yermo"))
        awaitEquals(listOf(true, true, true)) { listOf(word("hálito").isLearned, word("hálito").isFavorite, word("yermo").isLearned) }
        // The detail is patched on the main thread after each write, so it is awaited too.
        awaitEquals(listOf("hálito", "true", "true")) {
            vm.selectedWordDetail.value!!.let { listOf(it.term, "${it.isLearned}", "${it.isFavorite}") }
        }
    }

    @Test
    fun openingAWorkRestoresItsSavedChapterAndOffset() {
        sync()
        val work = runBlocking { app.repository.getWorkById(1)!! }
        vm.openWork(work)
        waitFor { vm.activeChapters.value.size == 3 }
        // Moves to the third chapter (index 2) and closes at offset 340. selectedWork is cleared
        // at once, while the progress write is awaited separately.
        vm.setChapterPage(2)
        vm.saveProgressAndClose(scrollOffset = 340)
        assertNull(vm.selectedWork.value)
        waitFor { runBlocking { app.repository.getReadingProgress(1) }?.scrollOffset == 340 }

        // A second view model shares only the stored data with the first, so restoring 2 and 340
        // shows the values came from the repository.
        val reopened = VocabViewModel(app)
        reopened.openWork(work)
        awaitEquals(listOf(2, 340)) { listOf(reopened.currentChapterIndex.value, reopened.currentScrollOffset.value) }
        assertEquals("El alba", reopened.activeChapters.value[2].title)
    }

    @Test
    fun closingTheReaderWhileTheWorkDownloadsKeepsItClosed() {
        sync()
        vm.openWork(runBlocking { app.repository.getWorkById(1)!! })
        // Closed right after opening, while the work is still downloading.
        vm.closeReader()
        waitFor { runBlocking { app.repository.getWorkById(1)!! }.isDownloaded }
        // The download comes back to the reader after its writes.
        runCatching { waitFor(1_000) { vm.activeChapters.value.isNotEmpty() } }
        assertNull(vm.selectedWork.value)
        assertEquals(0, vm.activeChapters.value.size)
    }

    @Test
    fun readerVocabularyPutsTheWorkGlossaryFirst() {
        sync()
        // Watched before the work is opened, so the flow is already running when the vocabulary
        // arrives.
        val vocabulary = vm.watch(vm.readerActiveVocabulary)
        vm.openWork(runBlocking { app.repository.getWorkById(1)!! })
        // The glossary, then the general words of this work; the Lazarillo's stay out.
        awaitEquals(
            listOf(setOf("ánimas", "templarios", "montería", "venablo"), setOf("vislumbrar", "hálito", "exhalar", "efímero", "llovizna", "yermo"))
        ) { vocabulary.value.map { it.term }.let { listOf(it.take(4).toSet(), it.drop(4).toSet()) } }

        // A different capitalisation must still find the glossary entry.
        vm.selectWordByTerm("Venablo")
        waitFor { vm.selectedWordDetail.value != null }
        assertEquals("Dardo o lanza corta arrojadiza usada en la caza.", vm.selectedWordDetail.value!!.definition)
    }

    @Test
    fun achievementsFollowTheStreakAndTheLearnedCount() {
        sync()
        // Stores a six-day streak last active yesterday. A new view model counts today as day 7,
        // which unlocks streak_3 and streak_7.
        app.getSharedPreferences("vocab_streak_prefs", 0).edit()
            .putString("last_active_date", LocalDate.now().minusDays(1).toString())
            .putInt("current_streak", 6)
            .putInt("longest_streak", 6)
            .commit()
        val vm = VocabViewModel(app)
        val achievements = vm.watch(vm.achievements)
        fun unlocked() = achievements.value.filter { it.isUnlocked }.map { it.id }.toSet()

        assertEquals(7, vm.currentStreak.value)
        awaitEquals(setOf("streak_3", "streak_7")) { unlocked() }
        // Marking all ten synced words learned unlocks words_10 and shows 10 as progress towards
        // words_25.
        runBlocking { app.repository.getAllWordsSnapshot().forEach { app.repository.updateLearnedState(it.id, true) } }
        awaitEquals(setOf("streak_3", "streak_7", "words_10")) { unlocked() }
        assertEquals(10, achievements.value.first { it.id == "words_25" }.currentProgress)
    }

    @Test
    fun fontSizeIsClampedAndKept() {
        // The default is 17. 40 is clamped to 26 and 3 to 14, and a new view model reading each
        // value shows it was stored.
        assertEquals(17, vm.readerFontSizeSp.value)
        vm.setReaderFontSizeSp(40)
        assertEquals(26, vm.readerFontSizeSp.value)
        assertEquals(26, VocabViewModel(app).readerFontSizeSp.value)
        vm.setReaderFontSizeSp(3)
        assertEquals(14, VocabViewModel(app).readerFontSizeSp.value)
    }
}
