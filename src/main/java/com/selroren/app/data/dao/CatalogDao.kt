package com.selroren.app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.selroren.app.data.model.LiteraryGlossary
import com.selroren.app.data.model.ReadingProgress
import com.selroren.app.data.model.WorkChapter
import com.selroren.app.data.model.WorkItem
import kotlinx.coroutines.flow.Flow

/**
 * Flow-returning queries re-emit whenever their tables change; suspend ones return a single
 * snapshot.
 */
@Dao
interface CatalogDao {
    // Catálogo Completo
    @Query("SELECT * FROM works ORDER BY authorName ASC, title ASC")
    fun getAllWorks(): Flow<List<WorkItem>>

    /**
     * Only works flagged as downloaded, ordered by title alone rather than by author as in the
     * full catalog.
     */
    @Query("SELECT * FROM works WHERE isDownloaded = 1 ORDER BY title ASC")
    fun getDownloadedWorks(): Flow<List<WorkItem>>

    /**
     * A work qualifies only if it is downloaded and has at least one glossary row; works without a
     * glossary are excluded.
     */
    @Query("SELECT * FROM works WHERE isDownloaded = 1 AND id IN (SELECT DISTINCT workId FROM literary_glossary)")
    fun getDownloadedWorksWithGlossary(): Flow<List<WorkItem>>

    /**
     * Returns null when no work has this id.
     */
    @Query("SELECT * FROM works WHERE id = :id")
    suspend fun getWorkById(id: Long): WorkItem?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWorks(works: List<WorkItem>)

    /**
     * Updates only the flag and leaves the other columns untouched; an unknown id changes nothing.
     */
    @Query("UPDATE works SET isDownloaded = :isDownloaded WHERE id = :workId")
    suspend fun updateDownloadState(workId: Long, isDownloaded: Boolean)

    // Capítulos y contenido de la obra
    @Query("SELECT * FROM work_chapters WHERE workId = :workId ORDER BY orderIndex ASC")
    fun getChaptersForWork(workId: Long): Flow<List<WorkChapter>>

    /**
     * Same ordering as the Flow variant, for callers that need one list instead of a stream.
     */
    @Query("SELECT * FROM work_chapters WHERE workId = :workId ORDER BY orderIndex ASC")
    suspend fun getChaptersListForWork(workId: Long): List<WorkChapter>

    /**
     * REPLACE deletes and reinserts on key conflicts, so a replaced chapter row gets the incoming
     * values in full.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChapters(chapters: List<WorkChapter>)

    /**
     * Clears every chapter of the work, so new chapters can be inserted without leftovers.
     */
    @Query("DELETE FROM work_chapters WHERE workId = :workId")
    suspend fun deleteChaptersForWork(workId: Long)

    // Borrado de obras que ya no figuran entre los identificadores remotos activos
    @Query("DELETE FROM works WHERE id NOT IN (:activeRemoteIds)")
    suspend fun deleteStaleWorks(activeRemoteIds: List<Long>)

    // Progreso de lectura
    @Query("SELECT * FROM reading_progress WHERE workId = :workId LIMIT 1")
    suspend fun getProgressForWork(workId: Long): ReadingProgress?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveReadingProgress(progress: ReadingProgress)

    // Glosario de la obra
    @Query("SELECT * FROM literary_glossary WHERE workId = :workId ORDER BY chapterIndex ASC, term ASC")
    suspend fun getGlossaryForWork(workId: Long): List<LiteraryGlossary>

    /**
     * REPLACE overwrites the whole row, including lastWidgetShownBriefing and isLearned, with the
     * incoming values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGlossary(glossary: List<LiteraryGlossary>)

    // --- Integración con el Widget (CATÁLOGO LITERARIO) ---
    // Selecciona el siguiente término del glosario de la obra indicada para el widget
    @Query("""
        SELECT l.* FROM literary_glossary l
        INNER JOIN works w ON l.workId = w.id
        WHERE w.isDownloaded = 1 AND l.workId = :workId AND l.lastWidgetShownBriefing <= :currentTime
        ORDER BY l.lastWidgetShownBriefing ASC, l.term ASC
        LIMIT 1
    """)
    /**
     * Only terms whose last display is at or before currentTime qualify; the least recently shown
     * comes first, with ties broken by term. Returns null if the work is not downloaded or has no
     * eligible term.
     */
    suspend fun getNextWidgetGlossaryTerm(workId: Long, currentTime: Long): LiteraryGlossary?

    @Query("UPDATE literary_glossary SET lastWidgetShownBriefing = :timestamp WHERE id = :id")
    suspend fun updateGlossaryWidgetLastShown(id: Long, timestamp: Long)

    // --- Integración con el Módulo de Aprendizaje Nativo (Spaced Repetition) ---
    // Marca el término del glosario como aprendido y guarda su próximo repaso
    @Query("UPDATE literary_glossary SET isLearned = 1, srsLevel = :nextReviewTimestamp WHERE id = :id")
    suspend fun markGlossaryTermAsLearnedWithSRS(id: Long, nextReviewTimestamp: Long)
}
