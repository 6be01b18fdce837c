/*
 * Room access to the words table plus single-root lookups in etymological_roots. Methods returning
 * Flow re-emit their list whenever the table changes, while the suspend variants read once and
 * return. Widget rotation needs two calls in order: getNextWidgetWord picks a word, then
 * updateWidgetLastShown must stamp it with a newer time so it moves behind the others. Without the
 * second call, the same word keeps coming back.
 */
package com.selroren.app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.selroren.app.data.model.EtymologicalRoot
import com.selroren.app.data.model.Word
import kotlinx.coroutines.flow.Flow

@Dao
interface WordDao {
    // Consultas básicas
    @Query("SELECT * FROM words ORDER BY term ASC")
    fun getAllWords(): Flow<List<Word>>

    /**
     * Runs the same query as getAllWords but returns a single list instead of a stream that keeps
     * emitting.
     */
    @Query("SELECT * FROM words ORDER BY term ASC")
    suspend fun getAllWordsSnapshot(): List<Word>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM words WHERE id = :id")
    suspend fun getWordById(id: Long): Word?

    @Query("SELECT * FROM words WHERE wordNumber = :number")
    suspend fun getWordByNumber(number: Int): Word?

    @Query("SELECT * FROM words WHERE term = :term LIMIT 1")
    suspend fun getWordByTerm(term: String): Word?

    @Query("SELECT * FROM words WHERE lengthValue = :length ORDER BY RANDOM() LIMIT 1")
    suspend fun getRandomWordByLength(length: Int): Word?

    @Query("SELECT * FROM words ORDER BY RANDOM() LIMIT 1")
    suspend fun getRandomWord(): Word?

    // Consultas de búsqueda y filtros
    @Query("SELECT * FROM words WHERE term LIKE '%' || :query || '%' OR meaning LIKE '%' || :query || '%' ORDER BY term ASC")
    fun searchWords(query: String): Flow<List<Word>>

    /**
     * Room stores Boolean columns as 1/0, so this matches words whose flag is true, and it
     * re-emits after any change to words.
     */
    @Query("SELECT * FROM words WHERE isLearned = 1 ORDER BY term ASC")
    fun getLearnedWords(): Flow<List<Word>>

    /**
     * Same 1/0 matching as getLearnedWords, applied to the favorite flag.
     */
    @Query("SELECT * FROM words WHERE isFavorite = 1 ORDER BY term ASC")
    fun getFavoriteWords(): Flow<List<Word>>

    /**
     * Returns an empty list when no word references the root.
     */
    @Query("SELECT * FROM words WHERE rootId = :rootId ORDER BY term ASC")
    suspend fun getWordsByRootId(rootId: Long): List<Word>

    /**
     * Returns null when the root id is not stored.
     */
    @Query("SELECT * FROM etymological_roots WHERE id = :id")
    suspend fun getRootById(id: Long): EtymologicalRoot?

    // Inserción y actualización
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWords(words: List<Word>)

    /**
     * REPLACE deletes a conflicting row and inserts this one. The returned Long is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWord(word: Word): Long

    /**
     * Matches on the primary key and inserts nothing, so it has no effect for a word that is not
     * stored yet.
     */
    @Update
    suspend fun updateWord(word: Word)

    /**
     * Writes only the isLearned column, unlike updateWord, which rewrites every column of the row.
     */
    @Query("UPDATE words SET isLearned = :isLearned WHERE id = :id")
    suspend fun updateLearnedState(id: Long, isLearned: Boolean)

    /**
     * Writes only the isFavorite column, leaving the rest of the row as stored.
     */
    @Query("UPDATE words SET isFavorite = :isFavorite WHERE id = :id")
    suspend fun updateFavoriteState(id: Long, isFavorite: Boolean)

    // Etimología
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRoots(roots: List<EtymologicalRoot>)

    // --- Integración con el Widget independiente (SELECCIÓN ALFABÉTICA) ---
    // Selecciona la siguiente palabra asegurando que sea alfabética, independiente de la fecha de creación
    @Query("""
        SELECT * FROM words 
        WHERE lastWidgetShownWidget <= :currentTime
        ORDER BY lastWidgetShownWidget ASC, term ASC
        LIMIT 1
    """)
    /**
     * Skips words stamped later than currentTime and returns null when none qualify. Example: with
     * stamps 0, 0 and 500 and currentTime 1000, the two 0 words tie and the lower term wins. Once
     * that word is stamped 1000, the other 0 word is next.
     */
    suspend fun getNextWidgetWord(currentTime: Long): Word?

    @Query("UPDATE words SET lastWidgetShownWidget = :timestamp WHERE id = :id")
    suspend fun updateWidgetLastShown(id: Long, timestamp: Long)

    // --- Integración con el Módulo de Aprendizaje Nativo (Spaced Repetition) ---
    // Marca la palabra como aprendida y guarda su próximo repaso
    @Query("UPDATE words SET isLearned = 1, nextReviewAt = :nextReviewTimestamp WHERE id = :id")
    suspend fun markWordAsLearnedWithSRS(id: Long, nextReviewTimestamp: Long)
}
