/*
 * Holds the reading app's screen state as StateFlows: the catalog of works, the open reader with
 * its chapters and progress, dictionary words with search and filters, a word's detail with its
 * root and cognates, the signed-in profile, reminders and sync status. Repository flows become
 * StateFlows through stateIn with WhileSubscribed(5000). Derived lists come from combine over
 * those flows and the private query and filter flows that the setters write. Actions launch in
 * viewModelScope and hand work to the repository, UserSessionCoordinator, RemoteContentSyncEngine
 * or the narrator engine, and several of them then push telemetry. Values in the session
 * preferences seed font size, reminder and widget state at construction.
 */
package com.selroren.app.ui.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.selroren.app.VocabApplication
import com.selroren.app.data.gamification.Achievement
import com.selroren.app.data.gamification.StreakManager
import com.selroren.app.data.model.EditorialSeedData
import com.selroren.app.data.model.EtymologicalRoot
import com.selroren.app.data.model.LiteraryGlossary
import com.selroren.app.data.model.MembershipType
import com.selroren.app.data.model.OrthographyExerciseItem
import com.selroren.app.data.model.PrecisionEntry
import com.selroren.app.data.model.UserProfile
import com.selroren.app.data.model.VoiceQuote
import com.selroren.app.data.model.Word
import com.selroren.app.data.model.WorkChapter
import com.selroren.app.data.model.WorkItem
import com.selroren.app.data.model.WorkType
import com.selroren.app.data.remote.RemoteContentSyncEngine
import com.selroren.app.data.remote.SupabaseClientProvider
import com.selroren.app.data.remote.SyncResult
import com.selroren.app.data.remote.UserTelemetryDto
import com.selroren.app.domain.AudioNarratorEngine
import com.selroren.app.domain.AudioPlaybackState
import com.selroren.app.domain.CodexPdfGenerator
import com.selroren.app.domain.PlaybackSpeed
import com.selroren.app.domain.ReaderVocabularyResolver
import com.selroren.app.domain.UserSessionCoordinator
import com.selroren.app.ui.screens.VotingCampaign
import com.selroren.app.ui.theme.AppThemeMode
import com.selroren.app.worker.DailyReadingReminderWorker
import java.io.File
import java.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import com.selroren.app.ui.viewmodel.downloadWorkOnDemand as downloadWorkRevertingOnFailure
import com.selroren.app.ui.viewmodel.toggleFavorite as storeFavoriteToggle
import com.selroren.app.ui.viewmodel.toggleLearned as storeLearnedToggle
import com.selroren.app.ui.viewmodel.toggleWorkFavorite as storeWorkFavoriteToggle

class VocabViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The cast throws ClassCastException if the running Application is not a VocabApplication, so
     * construction fails before any state exists.
     */
    internal val repository = (application as VocabApplication).repository
    private val streakManager = StreakManager(application)
    private val narratorEngine = AudioNarratorEngine(application)
    /**
     * The same preferences file is handed to sessionCoordinator for session data, and this class
     * also writes its own keys there: font size, reminder, widget work id, codex count and display
     * name.
     */
    private val prefs = application.getSharedPreferences("selroren_session_prefs", Context.MODE_PRIVATE)
    private val sessionCoordinator = UserSessionCoordinator()

    private val _currentUserProfile = MutableStateFlow<UserProfile?>(null)
    val currentUserProfile: StateFlow<UserProfile?> = _currentUserProfile.asStateFlow()

    private val _mecenasProfiles = MutableStateFlow<List<UserProfile>>(emptyList())
    val mecenasProfiles: StateFlow<List<UserProfile>> = _mecenasProfiles.asStateFlow()

    private val _votingCampaigns = MutableStateFlow<List<VotingCampaign>>(emptyList())
    val votingCampaigns: StateFlow<List<VotingCampaign>> = _votingCampaigns.asStateFlow()

    /**
     * Maps a campaign id to the option string the user chose. fetchSenateCampaigns fills it, and
     * submitSenateVote adds to it locally after a successful vote.
     */
    private val _userVotes = MutableStateFlow<Map<Long, String>>(emptyMap())
    val userVotes: StateFlow<Map<Long, String>> = _userVotes.asStateFlow()

    private val _isGeneratingCodex = MutableStateFlow(false)
    val isGeneratingCodex: StateFlow<Boolean> = _isGeneratingCodex.asStateFlow()

    /**
     * Read synchronously from preferences at construction with a default of 17. The read is not
     * bounded; only setReaderFontSizeSp clamps to 14..26 before storing.
     */
    private val _readerFontSizeSp = MutableStateFlow(prefs.getInt("reader_font_size_sp", 17))
    val readerFontSizeSp: StateFlow<Int> = _readerFontSizeSp.asStateFlow()

    private val _reminderEnabled = MutableStateFlow(prefs.getBoolean("reminder_enabled", false))
    val reminderEnabled: StateFlow<Boolean> = _reminderEnabled.asStateFlow()

    private val _reminderHour = MutableStateFlow(prefs.getInt("reminder_hour", 20))
    val reminderHour: StateFlow<Int> = _reminderHour.asStateFlow()

    private val _reminderMinute = MutableStateFlow(prefs.getInt("reminder_minute", 0))
    val reminderMinute: StateFlow<Int> = _reminderMinute.asStateFlow()

    /**
     * -1L is what the flow holds when no widget work id has been stored yet.
     */
    private val _widgetSourceWorkId = MutableStateFlow(prefs.getLong("widget_source_work_id", -1L))
    val widgetSourceWorkId: StateFlow<Long> = _widgetSourceWorkId.asStateFlow()

    /**
     * Exposed straight from the engine, so every playback control below shows up here without a
     * copy held in this class.
     */
    val audioState: StateFlow<AudioPlaybackState> = narratorEngine.playbackState

    /**
     * Both streak values are set once in init from StreakManager, and nothing else in this class
     * changes them afterwards.
     */
    private val _currentStreak = MutableStateFlow(0)
    val currentStreak: StateFlow<Int> = _currentStreak.asStateFlow()

    private val _longestStreak = MutableStateFlow(0)
    val longestStreak: StateFlow<Int> = _longestStreak.asStateFlow()

    private val _syncResult = MutableStateFlow<SyncResult>(SyncResult.Idle)
    val syncResult: StateFlow<SyncResult> = _syncResult.asStateFlow()

    /**
     * Not persisted: each new instance starts from WARM_EYE_COMFORT whatever the user picked
     * before.
     */
    private val _themeMode = MutableStateFlow(AppThemeMode.WARM_EYE_COMFORT)
    val themeMode: StateFlow<AppThemeMode> = _themeMode.asStateFlow()

    /**
     * The three editorial lists start from seed data, and a successful sync sets them back to the
     * same seed lists.
     */
    private val _quotes = MutableStateFlow<List<VoiceQuote>>(EditorialSeedData.INITIAL_QUOTES)
    val quotes: StateFlow<List<VoiceQuote>> = _quotes.asStateFlow()

    private val _precisionEntries = MutableStateFlow<List<PrecisionEntry>>(EditorialSeedData.INITIAL_PRECISION_ENTRIES)
    val precisionEntries: StateFlow<List<PrecisionEntry>> = _precisionEntries.asStateFlow()

    private val _orthographyExercises = MutableStateFlow<List<OrthographyExerciseItem>>(EditorialSeedData.INITIAL_ORTHOGRAPHY_EXERCISES)
    val orthographyExercises: StateFlow<List<OrthographyExerciseItem>> = _orthographyExercises.asStateFlow()

    /**
     * Until the repository's first emission, and while nothing collects, the value stays at or
     * falls back to its last cached list, starting from emptyList. Collection continues for 5
     * seconds after the last subscriber leaves, so a quick configuration change does not restart
     * the upstream.
     */
    val allWorks: StateFlow<List<WorkItem>> = repository.allWorks
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val downloadedWorks: StateFlow<List<WorkItem>> = repository.downloadedWorks
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val downloadedWorksWithGlossary: StateFlow<List<WorkItem>> = repository.downloadedWorksWithGlossary
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Internal so package code can use it. openWork also compares it against the work id it
     * started with to drop results that arrive after another work was opened or the reader closed.
     */
    internal val _selectedWork = MutableStateFlow<WorkItem?>(null)
    val selectedWork: StateFlow<WorkItem?> = _selectedWork.asStateFlow()

    private val _activeChapters = MutableStateFlow<List<WorkChapter>>(emptyList())
    val activeChapters: StateFlow<List<WorkChapter>> = _activeChapters.asStateFlow()

    private val _currentChapterIndex = MutableStateFlow(0)
    val currentChapterIndex: StateFlow<Int> = _currentChapterIndex.asStateFlow()

    /**
     * Private and fed only into readerActiveVocabulary. setupActiveChapters fills it, and
     * saveProgressAndClose empties it.
     */
    private val _currentWorkGlossary = MutableStateFlow<List<LiteraryGlossary>>(emptyList())

    private val _catalogSearchQuery = MutableStateFlow("")
    val catalogSearchQuery: StateFlow<String> = _catalogSearchQuery.asStateFlow()

    private val _selectedWorkTypeFilter = MutableStateFlow(WorkTypeFilter.ALL)
    val selectedWorkTypeFilter: StateFlow<WorkTypeFilter> = _selectedWorkTypeFilter.asStateFlow()

    private val _currentScrollOffset = MutableStateFlow(0)
    val currentScrollOffset: StateFlow<Int> = _currentScrollOffset.asStateFlow()

    private val _onlineCreators = MutableStateFlow<List<String>>(emptyList())
    val onlineCreators: StateFlow<List<String>> = _onlineCreators.asStateFlow()

    /**
     * Recomputed on Dispatchers.Default whenever the works, the catalog query or the type filter
     * emits. groupBy keeps keys in order of first appearance, so groups follow the repository's
     * ordering of works.
     */
    val groupedCatalogWorks: StateFlow<Map<String, List<WorkItem>>> = combine(
        allWorks,
        _catalogSearchQuery,
        _selectedWorkTypeFilter
    ) { works, query, typeFilter ->
        filterAndGroupWorks(works, query, typeFilter)
    }.flowOn(Dispatchers.Default).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())

    /**
     * Uses the same query and type filter as the full catalog, so one search box drives both
     * groupings.
     */
    val groupedDownloadedWorks: StateFlow<Map<String, List<WorkItem>>> = combine(
        downloadedWorks,
        _catalogSearchQuery,
        _selectedWorkTypeFilter
    ) { works, query, typeFilter ->
        filterAndGroupWorks(works, query, typeFilter)
    }.flowOn(Dispatchers.Default).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private val _dictionaryFilter = MutableStateFlow(DictionaryFilter.ALL)
    val dictionaryFilter: StateFlow<DictionaryFilter> = _dictionaryFilter.asStateFlow()

    /**
     * flowOn shifts upstream collection of the repository flow to Dispatchers.Default; the stateIn
     * sharing itself stays in viewModelScope.
     */
    val allWords: StateFlow<List<Word>> = repository.allWords
        .flowOn(Dispatchers.Default)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * distinctUntilChanged stops re-emission when the word list changes but the count stays the
     * same, for example when a favorite toggle leaves the learned total as it was.
     */
    val learnedWordsCount: StateFlow<Int> = allWords.learnedCount().distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    val favoriteWordsCount: StateFlow<Int> = allWords.favoriteCount().distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    /**
     * Re-filtered on Dispatchers.Default whenever the words, the dictionary search query or the
     * dictionary filter changes.
     */
    val filteredWords: StateFlow<List<Word>> = combine(
        allWords,
        _searchQuery,
        _dictionaryFilter
    ) { words, query, filter ->
        filterWords(words, query, filter)
    }.flowOn(Dispatchers.Default).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Recomputed whenever the words, the open work's glossary or the selected work changes. There
     * is no flowOn, so it runs in viewModelScope's context. selectWordByTerm reads its current
     * value.
     */
    val readerActiveVocabulary: StateFlow<List<Word>> = combine(
        allWords,
        _currentWorkGlossary,
        _selectedWork
    ) { words, glossary, work ->
        resolveReaderActiveVocabulary(words, glossary, work)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Internal because toggleFavorite hands this flow to the package-level helper along with the
     * repository.
     */
    internal val _selectedWordDetail = MutableStateFlow<Word?>(null)
    val selectedWordDetail: StateFlow<Word?> = _selectedWordDetail.asStateFlow()

    private val _selectedWordRoot = MutableStateFlow<EtymologicalRoot?>(null)
    val selectedWordRoot: StateFlow<EtymologicalRoot?> = _selectedWordRoot.asStateFlow()

    private val _selectedWordCognates = MutableStateFlow<List<Word>>(emptyList())
    val selectedWordCognates: StateFlow<List<Word>> = _selectedWordCognates.asStateFlow()

    /**
     * Recomputed when the word list changes; the streak input changes only in init.
     */
    val achievements: StateFlow<List<Achievement>> = combine(
        _currentStreak,
        allWords
    ) { streak, words ->
        calculateAchievements(streak, words)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * FAVORITES filters on each work's isFavoriteWork flag, not on its type, so it can mix stories
     * and books.
     */
    enum class WorkTypeFilter {
        ALL, SHORT_STORY, CLASSIC_BOOK, FAVORITES
    }

    /**
     * Streaks are refreshed first, then the session is restored, which for a creator launches a
     * remote presence update. Last, the reminder is rescheduled from the stored settings so it
     * survives process restarts.
     */
    init {
        val streakData = streakManager.updateAndGetStreak()
        _currentStreak.value = streakData.currentStreak
        _longestStreak.value = streakData.longestStreak

        loadPersistedSession()

        if (prefs.getBoolean("reminder_enabled", false)) {
            DailyReadingReminderWorker.scheduleDailyReminder(
                application = application,
                hour = prefs.getInt("reminder_hour", 20),
                minute = prefs.getInt("reminder_minute", 0)
            )
        }
    }

    /**
     * The flow updates at once; apply() writes preferences in the background, so the stored value
     * can lag briefly.
     */
    fun setWidgetSourceWorkId(workId: Long) {
        _widgetSourceWorkId.value = workId
        prefs.edit().putLong("widget_source_work_id", workId).apply()
    }

    fun setCatalogSearchQuery(query: String) {
        _catalogSearchQuery.value = query
    }

    fun setWorkTypeFilter(filter: WorkTypeFilter) {
        _selectedWorkTypeFilter.value = filter
    }

    /**
     * Keeps works that pass both the type test and the text test, then groups them by
     * epochOrCategory. Example: works A (category "Romanticism", CLASSIC_BOOK) and B (category
     * "Realism", SHORT_STORY), with query "rom" and filter ALL: A matches through its category
     * ignoring case and B does not, giving {"Romanticism": [A]}.
     */
    private fun filterAndGroupWorks(
        works: List<WorkItem>,
        query: String,
        typeFilter: WorkTypeFilter
    ): Map<String, List<WorkItem>> {
        val filtered = works.filter { w ->
            val matchesType = when (typeFilter) {
                WorkTypeFilter.ALL -> true
                WorkTypeFilter.FAVORITES -> w.isFavoriteWork
                WorkTypeFilter.CLASSIC_BOOK -> w.workType == WorkType.CLASSIC_BOOK
                WorkTypeFilter.SHORT_STORY -> w.workType == WorkType.SHORT_STORY
            }
            // isBlank means an empty query or one made only of spaces matches every work.
            // Otherwise a case-insensitive substring in title, author or category is enough.
            val matchesQuery = query.isBlank() ||
                w.title.contains(query, ignoreCase = true) ||
                w.author.contains(query, ignoreCase = true) ||
                w.epochOrCategory.contains(query, ignoreCase = true)
            matchesType && matchesQuery
        }
        return filtered.groupBy { it.epochOrCategory }
    }

    /**
     * Shows local chapters at once if there are any, then always tries a remote download. It
     * re-reads chapters after the download unless the stale-work or failed-download guards below
     * return first.
     */
    fun openWork(work: WorkItem) {
        viewModelScope.launch {
            _selectedWork.value = work
            var chapters = repository.getChaptersListForWork(work.id)
            if (chapters.isNotEmpty()) {
                setupActiveChapters(chapters, work.id)
            }

            // Suspends until the download finishes and reports success as a Boolean. The guards
            // below decide whether its result may replace what the reader shows.
            val downloadSuccess = RemoteContentSyncEngine.downloadWorkWithChapters(work, repository)
            // The reader was closed or another work opened while the download ran
            if (_selectedWork.value?.id != work.id) return@launch
            // Keep the local chapters if the download failed
            if (!downloadSuccess && chapters.isNotEmpty()) return@launch
            // Reached after a successful download, or after a failed one when there were no local
            // chapters. If the re-read list is still empty, the reader state is left untouched.
            chapters = repository.getChaptersListForWork(work.id)
            if (chapters.isNotEmpty()) {
                setupActiveChapters(chapters, work.id)
            }
        }
    }

    /**
     * Callers must pass a non-empty list: with none, chapters.size - 1 is -1 and coerceIn(0, -1)
     * throws IllegalArgumentException. Glossary and progress are loaded before the chapter index
     * is set.
     */
    private suspend fun setupActiveChapters(chapters: List<WorkChapter>, workId: Long) {
        _activeChapters.value = chapters
        val glossaryEntries = repository.getGlossaryForWork(workId)
        _currentWorkGlossary.value = glossaryEntries
        
        val progress = repository.getReadingProgress(workId)
        val startIndex = if (progress != null) {
            // Clamps stored progress to the current chapter count. Example: with 5 chapters, a
            // stored 7 becomes 4 and -2 becomes 0.
            progress.lastPageOrChapter.coerceIn(0, chapters.size - 1)
        } else {
            0
        }
        _currentChapterIndex.value = startIndex
        _currentScrollOffset.value = progress?.scrollOffset ?: 0
        // The narrator is prepared with the starting chapter so playback matches the chapter on
        // screen.
        narratorEngine.prepareStory(chapters[startIndex].content)
    }

    /**
     * Captures the work before the state is cleared so the launched save still has its id. The
     * reader state and narrator are reset synchronously, while the save runs afterwards.
     */
    fun saveProgressAndClose(scrollOffset: Int) {
        val work = _selectedWork.value
        if (work != null) {
            viewModelScope.launch {
                repository.saveReadingProgress(work.id, _currentChapterIndex.value, scrollOffset)
            }
        }
        _selectedWork.value = null
        _activeChapters.value = emptyList()
        _currentWorkGlossary.value = emptyList()
        narratorEngine.stop()
    }

    /**
     * Closes without a real position, so the stored scroll offset for the work becomes 0.
     */
    fun closeReader() {
        saveProgressAndClose(0)
    }

    /**
     * Changes only the in-memory offset; stored reading progress keeps its value.
     */
    fun resetScrollOffset() {
        _currentScrollOffset.value = 0
    }

    fun toggleWorkFavorite(work: WorkItem) {
        viewModelScope.launch {
            storeWorkFavoriteToggle(work)
        }
    }

    /**
     * Indices outside the active chapter list are ignored silently. Example: with 3 chapters,
     * index 3 changes nothing. A valid index updates the flow, saves progress and prepares the
     * narrator with that chapter.
     */
    fun setChapterPage(index: Int) {
        val chapters = _activeChapters.value
        if (index in chapters.indices) {
            _currentChapterIndex.value = index
            val work = _selectedWork.value
            if (work != null) {
                viewModelScope.launch {
                    repository.saveReadingProgress(work.id, index)
                }
            }
            narratorEngine.prepareStory(chapters[index].content)
        }
    }

    /**
     * Calls the package-level downloadWorkOnDemand, imported under an alias so it is not confused
     * with this member of the same name.
     */
    fun downloadWorkOnDemand(work: WorkItem) {
        viewModelScope.launch {
            downloadWorkRevertingOnFailure(work, repository)
        }
    }

    /**
     * Deletes only stored content; the selected work and active chapters stay as they are.
     */
    fun removeWorkDownload(workId: Long) {
        viewModelScope.launch {
            repository.deleteLocalWorkContent(workId)
        }
    }

    // --- Audio Narration Controls ---
    fun playAudio() = narratorEngine.play()
    fun pauseAudio() = narratorEngine.pause()
    fun stopAudio() = narratorEngine.stop()
    fun rewind15s() = narratorEngine.rewind15s()
    fun forward15s() = narratorEngine.forward15s()
    fun seekAudio(progress: Float) = narratorEngine.seekToProgress(progress)
    fun setAudioSpeed(speed: PlaybackSpeed) = narratorEngine.setSpeed(speed)
    fun narrateText(text: String) = narratorEngine.speakText(text)

    /**
     * The detail is set at once. Root and cognates load afterwards, so until that finishes the
     * previous word's root and cognates are still exposed. Cognates share the root id and leave
     * out the word itself.
     */
    fun selectWordDetail(word: Word?) {
        _selectedWordDetail.value = word
        if (word != null && word.rootId != null) {
            viewModelScope.launch {
                val root = repository.getRootById(word.rootId)
                _selectedWordRoot.value = root

                val cognates = repository.getWordsByRootId(word.rootId)
                    .filter { it.id != word.id }
                _selectedWordCognates.value = cognates
            }
        } else {
            _selectedWordRoot.value = null
            _selectedWordCognates.value = emptyList()
        }
    }

    /**
     * Example: 30 is stored as 26 and 10 as 14. The clamped value is both shown and persisted.
     */
    fun setReaderFontSizeSp(sizeSp: Int) {
        val bounded = sizeSp.coerceIn(14, 26)
        _readerFontSizeSp.value = bounded
        prefs.edit().putInt("reader_font_size_sp", bounded).apply()
    }

    /**
     * Example: hour 25 becomes 23 and minute -5 becomes 0. Hour and minute are stored even when
     * disabling. Enabling schedules the worker; disabling cancels it.
     */
    fun setDailyReminder(enabled: Boolean, hour: Int = 20, minute: Int = 0) {
        val safeHour = hour.coerceIn(0, 23)
        val safeMinute = minute.coerceIn(0, 59)
        _reminderEnabled.value = enabled
        _reminderHour.value = safeHour
        _reminderMinute.value = safeMinute
        prefs.edit()
            .putBoolean("reminder_enabled", enabled)
            .putInt("reminder_hour", safeHour)
            .putInt("reminder_minute", safeMinute)
            .apply()

        if (enabled) {
            DailyReadingReminderWorker.scheduleDailyReminder(
                application = getApplication(),
                hour = safeHour,
                minute = safeMinute
            )
        } else {
            DailyReadingReminderWorker.cancelReminder(getApplication())
        }
    }

    /**
     * Called only from init. A restored creator is marked online right away, which also launches a
     * remote presence broadcast.
     */
    private fun loadPersistedSession() {
        val loadedProfile = sessionCoordinator.loadPersistedSession(prefs)
        _currentUserProfile.value = loadedProfile
        if (loadedProfile?.membershipType == MembershipType.CREATOR) {
            updateMyGlobalPresence(true)
        }
    }

    /**
     * If no remote profile is found, a profile holding only the email is used. The profile is
     * published and saved before the sync starts, so the sync reads the signed-in profile.
     */
    fun handleUserSignIn(email: String) {
        viewModelScope.launch {
            val profile = sessionCoordinator.fetchUserProfileFromRemote(email)
            val finalProfile = profile ?: UserProfile(email = email)
            _currentUserProfile.value = finalProfile
            sessionCoordinator.saveSessionToPrefs(prefs, finalProfile)

            // Trigger automatic creator presence update
            if (finalProfile.membershipType == MembershipType.CREATOR) {
                updateMyGlobalPresence(true)
            }

            // Sync content for the signed-in profile
            syncContentFromSupabase()
        }
    }

    /**
     * Does nothing without a profile or with a name that is blank after trimming. Memory and the
     * "display_name" preference change only when the remote update reports success.
     */
    fun updateDisplayName(newName: String) {
        val user = _currentUserProfile.value ?: return
        val cleanName = newName.trim()
        if (cleanName.isBlank()) return
        
        viewModelScope.launch {
            val success = sessionCoordinator.updateDisplayName(user.id, cleanName)
            if (success) {
                val updatedUser = user.copy(displayName = cleanName)
                _currentUserProfile.value = updatedUser
                prefs.edit().putString("display_name", cleanName).apply()
            }
        }
    }

    /**
     * Only creators are handled. The email is lowercased and trimmed before comparison. The local
     * list is changed before the remote call, and the call's outcome is not checked. A blank email
     * is never added.
     */
    fun updateMyGlobalPresence(isOnline: Boolean) {
        val user = _currentUserProfile.value ?: return
        if (user.membershipType != MembershipType.CREATOR) return
        val userEmail = user.email.lowercase().trim()
        
        // Update local state for instant UI reflection
        val currentList = _onlineCreators.value.toMutableList()
        if (isOnline) {
            if (!currentList.contains(userEmail) && userEmail.isNotBlank()) {
                currentList.add(userEmail)
            }
        } else {
            currentList.remove(userEmail)
        }
        _onlineCreators.value = currentList
        
        // Broadcast the presence change remotely
        viewModelScope.launch {
            sessionCoordinator.updateGlobalPresence(user, isOnline)
        }
    }

    /**
     * Replaces the local list with the remote one, so local additions not yet visible remotely are
     * dropped.
     */
    fun fetchCreatorsPresence() {
        viewModelScope.launch {
            val list = sessionCoordinator.fetchOnlineCreators(_currentUserProfile.value)
            _onlineCreators.value = list
        }
    }

    /**
     * Unlike the codex and campaign actions, this fetch has no membership check.
     */
    fun fetchMecenas() {
        viewModelScope.launch {
            _mecenasProfiles.value = sessionCoordinator.fetchMecenasProfiles()
        }
    }

    /**
     * Silently does nothing without a signed-in profile; the remote result is not used.
     */
    fun requestLexicographer(term: String) {
        val user = _currentUserProfile.value ?: return
        viewModelScope.launch {
            sessionCoordinator.requestLexicographer(user.id, term)
        }
    }

    /**
     * Silently does nothing without a signed-in profile; the remote result is not used.
     */
    fun addToLexicalHarvestQueue(workId: Long, term: String) {
        val user = _currentUserProfile.value ?: return
        viewModelScope.launch {
            sessionCoordinator.addToLexicalHarvestQueue(workId, term, user.id)
        }
    }

    /**
     * onSuccess runs only when the coordinator reports success, on viewModelScope's main
     * dispatcher; on failure no callback is made.
     */
    fun submitAcademicAmendment(wordId: Long, correction: String, evidence: String, onSuccess: () -> Unit) {
        val user = _currentUserProfile.value ?: return
        viewModelScope.launch {
            val success = sessionCoordinator.submitAcademicAmendment(wordId, correction, evidence, user.id)
            if (success) {
                onSuccess()
            }
        }
    }

    /**
     * Skipped for the "local_user" id or a blank id. Runs on Dispatchers.IO and reads the codex
     * count from preferences inside the coroutine.
     */
    private fun pushTelemetryToCloud() {
        val user = _currentUserProfile.value ?: return
        if (user.id == "local_user" || user.id.isBlank()) return

        viewModelScope.launch(Dispatchers.IO) {
            val generatedCount = prefs.getInt("codex_generated_count", 0)
            // Counted from the stored words: the count flows lag a toggle that was just written.
            val words = repository.getAllWordsSnapshot()
            
            val telemetry = UserTelemetryDto(
                userId = user.id,
                learned_words_count = words.count { it.isLearned },
                favorite_words_count = words.count { it.isFavorite },
                current_streak = _currentStreak.value,
                longest_streak = _longestStreak.value,
                generated_codex_count = generatedCount,
                last_sync_at = Instant.now().toString()
            )

            sessionCoordinator.pushTelemetry(telemetry)
        }
    }

    /**
     * Only MECENAS and CREATOR members proceed; others, and calls with no profile, return without
     * calling onResult. allWords.value reflects the repository only while that flow has a
     * subscriber, or within 5 seconds after the last one.
     */
    fun generatePersonalCodex(context: Context, onResult: (File?) -> Unit) {
        val user = _currentUserProfile.value ?: return
        if (user.membershipType != MembershipType.MECENAS && user.membershipType != MembershipType.CREATOR) {
            return
        }

        // Set before launching so the UI can show progress at once; it is cleared once the
        // generator returns, whether or not a file was produced.
        _isGeneratingCodex.value = true
        viewModelScope.launch {
            // Fetch the active favorite vocabulary entries
            val eligibleWords = allWords.value.filter { it.isFavorite }
            
            val file = CodexPdfGenerator.generatePersonalCodex(context, user.displayName, eligibleWords)
            _isGeneratingCodex.value = false
            
            // The count rises only for a non-null file, and the new count is written before
            // telemetry reads it.
            if (file != null) {
                // Incrementing session metrics
                val currentCount = prefs.getInt("codex_generated_count", 0)
                prefs.edit().putInt("codex_generated_count", currentCount + 1).apply()
                
                // Sync telemetric usage to cloud
                pushTelemetryToCloud()
            }
            onResult(file)
        }
    }

    /**
     * Same membership gate as the codex. Campaigns load first, then this user's votes, one after
     * the other.
     */
    fun fetchSenateCampaigns() {
        val user = _currentUserProfile.value ?: return
        if (user.membershipType != MembershipType.MECENAS && user.membershipType != MembershipType.CREATOR) {
            return
        }
        viewModelScope.launch {
            _votingCampaigns.value = sessionCoordinator.fetchSenateCampaigns()
            _userVotes.value = sessionCoordinator.fetchUserVotes(user.id)
        }
    }

    /**
     * The map is copied and replaced so the StateFlow sees a new value. Example: {3: "A"} plus a
     * vote for campaign 5 with option "B" gives {3: "A", 5: "B"}. Nothing changes locally if the
     * remote vote fails.
     */
    fun submitSenateVote(campaignId: Long, option: String) {
        val user = _currentUserProfile.value ?: return
        viewModelScope.launch {
            val success = sessionCoordinator.submitSenateVote(campaignId, user.id, option)
            if (success) {
                val updatedVotes = _userVotes.value.toMutableMap()
                updatedVotes[campaignId] = option
                _userVotes.value = updatedVotes
            }
        }
    }

    /**
     * Presence must be cleared first: updateMyGlobalPresence returns early once the profile is
     * null. Remote sign-out errors are swallowed, and the sync that follows runs with no profile.
     */
    fun signOut() {
        updateMyGlobalPresence(false)
        _currentUserProfile.value = null
        sessionCoordinator.clearSessionPrefs(prefs)
        viewModelScope.launch {
            try {
                SupabaseClientProvider.auth.signOut()
            } catch (e: Exception) {
                // ignore
            }
            syncContentFromSupabase()
        }
    }

    fun setThemeMode(mode: AppThemeMode) {
        _themeMode.value = mode
    }

    fun setSearchQuery(query: String) {
        _searchQuery.value = query
    }

    fun setDictionaryFilter(filter: DictionaryFilter) {
        _dictionaryFilter.value = filter
    }

    /**
     * A word number with no match passes null on, which clears the detail, root and cognates.
     */
    fun selectWordByNumber(wordNumber: Int) {
        viewModelScope.launch {
            val word = repository.getWordByNumber(wordNumber)
            selectWordDetail(word)
        }
    }

    /**
     * Resolves the term against the reader's current vocabulary and the open work's id, or null if
     * none is open. Returns the launched Job.
     */
    fun selectWordByTerm(term: String) = viewModelScope.launch {
        val active = readerActiveVocabulary.value
        val workId = _selectedWork.value?.id
        selectWordDetail(
            ReaderVocabularyResolver.findWordMatch(term, active, workId)
        )
    }

    /**
     * Telemetry is pushed after the toggle is written, so its snapshot counts include this change.
     */
    fun toggleLearned(word: Word) = viewModelScope.launch {
        storeLearnedToggle(word)
        pushTelemetryToCloud()
    }

    fun toggleFavorite(word: Word) = viewModelScope.launch {
        storeFavoriteToggle(word, repository, _selectedWordDetail)
        pushTelemetryToCloud()
    }

    /**
     * Publishes Syncing first. On success it resets the editorial lists and launches telemetry
     * before the result is published. Any other result leaves the lists unchanged.
     */
    fun syncContentFromSupabase() {
        viewModelScope.launch {
            _syncResult.value = SyncResult.Syncing
            val result = RemoteContentSyncEngine.syncContentFromSupabase(repository, _currentUserProfile.value)
            
            if (result is SyncResult.Success) {
                _quotes.value = EditorialSeedData.INITIAL_QUOTES
                _precisionEntries.value = EditorialSeedData.INITIAL_PRECISION_ENTRIES
                _orthographyExercises.value = EditorialSeedData.INITIAL_ORTHOGRAPHY_EXERCISES
                pushTelemetryToCloud()
            }
            
            _syncResult.value = result
        }
    }

    /**
     * Sets the status back to Idle so an old success or error is not shown again.
     */
    fun resetSyncResult() {
        _syncResult.value = SyncResult.Idle
    }

    /**
     * Releases the narrator when the ViewModel is destroyed; the playback controls above rely on
     * an engine that has not been shut down.
     */
    override fun onCleared() {
        super.onCleared()
        narratorEngine.shutdown()
    }
}
