/*
 * Stores and reads vocabulary entries and their etymological roots in the words and
 * etymological_roots tables, carrying out the WordDao contract with Room. Writes use insertion,
 * update and shared-statement objects that the constructor builds once and the write methods
 * reuse. Each write runs inside an explicit transaction on Room's transaction dispatcher. Reads
 * come back in one of two ways: a Flow that re-runs its query whenever the words table changes, or
 * a single suspending call that returns a list, one entity or null. Every Word read maps the same
 * 25 columns back through the one StringListConverter used for writing, so column order and
 * conversion must stay aligned on both sides.
 */
package com.selroren.app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selroren.app.data.model.EtymologicalRoot;
import com.selroren.app.data.model.StringListConverter;
import com.selroren.app.data.model.Word;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * All fields are final and set once, either where they are declared or in the constructor. The
 * methods below only read them, so this object's setup does not depend on the order in which
 * callers invoke its methods.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WordDao_Impl implements WordDao {
  // Database that every adapter, shared statement and query below is bound to. Transactions are
  // begun and ended on it directly, and CoroutinesRoom uses it to pick the dispatcher for each
  // call.
  private final RoomDatabase __db;

  // Builds and binds the INSERT OR REPLACE for a Word. Two methods use it: insertWord, which wants
  // the new row id back, and insertWords, which inserts a list under one transaction.
  private final EntityInsertionAdapter<Word> __insertionAdapterOfWord;

  // Writes etymological_roots rows for insertRoots. Unlike the Word adapter, it binds the id
  // exactly as given, with no nullif.
  private final EntityInsertionAdapter<EtymologicalRoot> __insertionAdapterOfEtymologicalRoot;

  // Single converter instance shared by writes and reads. fromStringList turns each List<String>
  // field into one TEXT value on insert and update, and toStringList turns it back when a cursor
  // row is mapped. The two directions stay consistent only while both go through this same class.
  private final StringListConverter __stringListConverter = new StringListConverter();

  // Overwrites every column of an existing words row chosen by id; only updateWord uses it.
  private final EntityDeletionOrUpdateAdapter<Word> __updateAdapterOfWord;

  // Each of these four shared statements holds one small UPDATE against words that is compiled
  // once and reused. A caller must acquire it, bind both placeholders, execute it, then release
  // it, and the methods below keep that order with the release in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLearnedState;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFavoriteState;

  // Kept apart from the full-row update so that writing a display timestamp touches only
  // lastShownAt and leaves the learned and favourite flags as they are in the table.
  private final SharedSQLiteStatement __preparedStmtOfUpdateWidgetLastShown;

  // Writes the learned flag and the next review time in one statement, so a row is never marked
  // learned without the timestamp that getNextWidgetWord compares against.
  private final SharedSQLiteStatement __preparedStmtOfMarkWordAsLearnedWithSRS;

  // Creates all adapters and shared statements up front against the given database. Their SQL
  // comes from the createQuery overrides, and construction itself executes no statement.
  public WordDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Insertion adapter for Word: createQuery supplies the SQL, and bind fills the 25 placeholders
    // from one entity in the exact column order listed in that SQL.
    this.__insertionAdapterOfWord = new EntityInsertionAdapter<Word>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new Word built with id 0 gets its key from
        // the table rather than claiming the literal key 0. For example, id 0 binds NULL while id
        // 42 binds 42. OR REPLACE means that a row conflicting on a unique key, such as an
        // existing id 42, is deleted and replaced by this one. All 25 columns then come from the
        // entity, including isLearned, isFavorite and nextReviewAt.
        return "INSERT OR REPLACE INTO `words` (`id`,`wordNumber`,`term`,`definition`,`etymology`,`usageNuance`,`contextSentence`,`workId`,`length`,`synonyms`,`antonyms`,`examples`,`isLearned`,`isFavorite`,`lemma`,`variants`,`contextualMeaning`,`contextualNuance`,`contextualExample`,`workTitleContext`,`lastShownAt`,`nextReviewAt`,`rootId`,`semanticTags`,`recognitionBadge`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Word entity) {
        // Placeholder numbers follow the column list in createQuery: 1 is id, 2 is wordNumber, and
        // so on up to 25 for recognitionBadge. Adding, removing or reordering a column means
        // renumbering every later bind here and in the update adapter below.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getWordNumber());
        // Text fields are bound with bindString and never with bindNull, so the String getters
        // bound this way are expected to return non-null values. Only rootId, at position 23, has
        // a null branch.
        statement.bindString(3, entity.getTerm());
        statement.bindString(4, entity.getDefinition());
        statement.bindString(5, entity.getEtymology());
        statement.bindString(6, entity.getUsageNuance());
        statement.bindString(7, entity.getContextSentence());
        // workId and length are written as integers; length is the column that
        // getRandomWordByLength filters on.
        statement.bindLong(8, entity.getWorkId());
        statement.bindLong(9, entity.getLength());
        // The shared converter flattens each list field into one string column. Synonyms, antonyms
        // and examples take positions 10 to 12, variants takes 16 and semanticTags takes 24.
        final String _tmp = __stringListConverter.fromStringList(entity.getSynonyms());
        statement.bindString(10, _tmp);
        final String _tmp_1 = __stringListConverter.fromStringList(entity.getAntonyms());
        statement.bindString(11, _tmp_1);
        final String _tmp_2 = __stringListConverter.fromStringList(entity.getExamples());
        statement.bindString(12, _tmp_2);
        // Booleans are stored as integers, true as 1 and false as 0. Readers decode any non-zero
        // value as true, and the queries on isLearned and isFavorite compare against 1 and 0.
        final int _tmp_3 = entity.isLearned() ? 1 : 0;
        statement.bindLong(13, _tmp_3);
        final int _tmp_4 = entity.isFavorite() ? 1 : 0;
        statement.bindLong(14, _tmp_4);
        statement.bindString(15, entity.getLemma());
        final String _tmp_5 = __stringListConverter.fromStringList(entity.getVariants());
        statement.bindString(16, _tmp_5);
        statement.bindString(17, entity.getContextualMeaning());
        statement.bindString(18, entity.getContextualNuance());
        statement.bindString(19, entity.getContextualExample());
        statement.bindString(20, entity.getWorkTitleContext());
        // lastShownAt and nextReviewAt are bound as longs exactly as the entity holds them. The
        // widget query compares and sorts these raw numbers, so every writer must use one time
        // scale.
        statement.bindLong(21, entity.getLastShownAt());
        statement.bindLong(22, entity.getNextReviewAt());
        // rootId is a nullable Long. A word without a root stores SQL NULL rather than 0, which
        // keeps it distinct from a root whose id is 0. getWordsByRootId also skips it, because
        // NULL never equals a bound value.
        if (entity.getRootId() == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, entity.getRootId());
        }
        final String _tmp_6 = __stringListConverter.fromStringList(entity.getSemanticTags());
        statement.bindString(24, _tmp_6);
        // Position 25 is the last placeholder and matches the 25 columns named in the INSERT.
        statement.bindString(25, entity.getRecognitionBadge());
      }
    };
    // Insertion adapter for etymological roots: four columns, with the same replace-on-conflict
    // behaviour as the Word adapter.
    this.__insertionAdapterOfEtymologicalRoot = new EntityInsertionAdapter<EtymologicalRoot>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // There is no nullif here, so the id is bound as given. A root with id 0 is written with
        // that value, and a second root carrying the same key replaces the first.
        return "INSERT OR REPLACE INTO `etymological_roots` (`id`,`root`,`languageOrigin`,`coreMeaning`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final EtymologicalRoot entity) {
        // Positions 1 to 4 follow the column order id, root, languageOrigin, coreMeaning from the
        // SQL above. The three text fields use bindString, so they must be non-null.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getRoot());
        statement.bindString(3, entity.getLanguageOrigin());
        statement.bindString(4, entity.getCoreMeaning());
      }
    };
    // Update adapter for Word: handle binds one entity and runs the UPDATE against the row whose
    // id equals the entity's id.
    this.__updateAdapterOfWord = new EntityDeletionOrUpdateAdapter<Word>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // SET lists all 25 columns, so every field of the stored row is overwritten from the
        // entity, not only the fields that changed. The WHERE id placeholder is the 26th. OR ABORT
        // means a constraint violation fails this statement, undoes its change and passes the
        // exception to the caller. A Word whose id matches no row changes nothing and raises no
        // error.
        return "UPDATE OR ABORT `words` SET `id` = ?,`wordNumber` = ?,`term` = ?,`definition` = ?,`etymology` = ?,`usageNuance` = ?,`contextSentence` = ?,`workId` = ?,`length` = ?,`synonyms` = ?,`antonyms` = ?,`examples` = ?,`isLearned` = ?,`isFavorite` = ?,`lemma` = ?,`variants` = ?,`contextualMeaning` = ?,`contextualNuance` = ?,`contextualExample` = ?,`workTitleContext` = ?,`lastShownAt` = ?,`nextReviewAt` = ?,`rootId` = ?,`semanticTags` = ?,`recognitionBadge` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Word entity) {
        // Positions 1 to 25 repeat the insert adapter's binding exactly, including the list
        // conversions and the 1/0 booleans. id at position 1 rewrites the key with the same value
        // it is matched on.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getWordNumber());
        statement.bindString(3, entity.getTerm());
        statement.bindString(4, entity.getDefinition());
        statement.bindString(5, entity.getEtymology());
        statement.bindString(6, entity.getUsageNuance());
        statement.bindString(7, entity.getContextSentence());
        statement.bindLong(8, entity.getWorkId());
        statement.bindLong(9, entity.getLength());
        final String _tmp = __stringListConverter.fromStringList(entity.getSynonyms());
        statement.bindString(10, _tmp);
        final String _tmp_1 = __stringListConverter.fromStringList(entity.getAntonyms());
        statement.bindString(11, _tmp_1);
        final String _tmp_2 = __stringListConverter.fromStringList(entity.getExamples());
        statement.bindString(12, _tmp_2);
        final int _tmp_3 = entity.isLearned() ? 1 : 0;
        statement.bindLong(13, _tmp_3);
        final int _tmp_4 = entity.isFavorite() ? 1 : 0;
        statement.bindLong(14, _tmp_4);
        statement.bindString(15, entity.getLemma());
        final String _tmp_5 = __stringListConverter.fromStringList(entity.getVariants());
        statement.bindString(16, _tmp_5);
        statement.bindString(17, entity.getContextualMeaning());
        statement.bindString(18, entity.getContextualNuance());
        statement.bindString(19, entity.getContextualExample());
        statement.bindString(20, entity.getWorkTitleContext());
        statement.bindLong(21, entity.getLastShownAt());
        statement.bindLong(22, entity.getNextReviewAt());
        if (entity.getRootId() == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, entity.getRootId());
        }
        final String _tmp_6 = __stringListConverter.fromStringList(entity.getSemanticTags());
        statement.bindString(24, _tmp_6);
        statement.bindString(25, entity.getRecognitionBadge());
        // Position 26 fills the WHERE clause with the same id, which chooses the row that receives
        // the new values.
        statement.bindLong(26, entity.getId());
      }
    };
    // Sets isLearned for one row. Placeholder 1 is the 1/0 flag and placeholder 2 is the id,
    // matching the bind order in updateLearnedState.
    this.__preparedStmtOfUpdateLearnedState = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE words SET isLearned = ? WHERE id = ?";
        return _query;
      }
    };
    // Sets isFavorite for one row; the placeholder order is value first, then id.
    this.__preparedStmtOfUpdateFavoriteState = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE words SET isFavorite = ? WHERE id = ?";
        return _query;
      }
    };
    // Sets lastShownAt for one row. getNextWidgetWord sorts by this column in ascending order, so
    // writing a larger timestamp moves the word behind the others.
    this.__preparedStmtOfUpdateWidgetLastShown = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE words SET lastShownAt = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkWordAsLearnedWithSRS = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // isLearned is fixed at 1 in the SQL, so this statement has only two placeholders: the
        // next review time and the id.
        final String _query = "UPDATE words SET isLearned = 1, nextReviewAt = ? WHERE id = ?";
        return _query;
      }
    };
  }

  // Inserts one Word and returns, through the coroutine continuation, the row id the insert
  // produced. Because of the nullif rule, passing id 0 yields the newly assigned key, which
  // callers can then pass to getWordById.
  @Override
  public Object insertWord(final Word word, final Continuation<? super Long> $completion) {
    // The true flag marks this block as a transactional write, so CoroutinesRoom runs it on Room's
    // transaction dispatcher rather than on the caller's thread. The Callable's return value
    // becomes the suspend function's result.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // The required order is begin, mark successful, then end. endTransaction commits only if
        // setTransactionSuccessful ran, so when the insert throws, that call is skipped and the
        // finally block rolls the insert back.
        __db.beginTransaction();
        try {
          // insertAndReturnId executes the INSERT OR REPLACE and returns the SQLite row id of the
          // written row, boxed as a Long.
          final Long _result = __insertionAdapterOfWord.insertAndReturnId(word);
          // Reached only when the insert returned normally. It must come before endTransaction, or
          // the insert is rolled back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // Runs in finally, so the transaction is always closed: committed if it was marked
          // successful, rolled back otherwise.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Inserts a whole list in one transaction, so either every Word is written or, if any insert
  // throws, none of them remain. An empty list runs no insert and commits an empty transaction.
  @Override
  public Object insertWords(final List<Word> words, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter reuses one compiled statement and rebinds it for each element in list
          // order. If two elements share a key, OR REPLACE leaves the later one in the table.
          __insertionAdapterOfWord.insert(words);
          // Marking success only after the whole loop has finished is what makes the batch
          // all-or-nothing.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Writes a batch of etymological roots using the same all-or-nothing transaction pattern as
  // insertWords.
  @Override
  public Object insertRoots(final List<EtymologicalRoot> roots,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Beginning the transaction before the first root lets the whole batch commit once rather
        // than once per row, and any failure rolls back every root in it.
        __db.beginTransaction();
        try {
          // Roots are inserted in list order under the adapter's OR REPLACE rule. A later root
          // whose id was already seen in this batch or is already in the table overwrites the
          // earlier one.
          __insertionAdapterOfEtymologicalRoot.insert(roots);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Overwrites every stored column of the row whose id equals the word's id. Nothing is inserted
  // when no row matches.
  @Override
  public Object updateWord(final Word word, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // A single UPDATE is still wrapped in a transaction so that it gets the same commit and
        // rollback handling as the inserts.
        __db.beginTransaction();
        try {
          // handle binds the entity and runs the UPDATE. The count of changed rows it returns is
          // discarded, so callers cannot tell a missing row from a successful update.
          __updateAdapterOfWord.handle(word);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Changes only isLearned for one row and leaves nextReviewAt and every other column untouched.
  // Compare markWordAsLearnedWithSRS, which also sets the review time.
  @Override
  public Object updateLearnedState(final long id, final boolean isLearned,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // acquire hands out the shared compiled statement. It must be matched by the release in
        // the outer finally, which runs even when binding or execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLearnedState.acquire();
        int _argIndex = 1;
        // The boolean becomes 1 or 0 before binding, matching how the insert and update adapters
        // store the flag.
        final int _tmp = isLearned ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        // The transaction sits inside the try whose finally releases the statement. The release
        // therefore happens only after endTransaction has committed or rolled back.
        try {
          __db.beginTransaction();
          try {
            // executeUpdateDelete runs the UPDATE and returns the number of affected rows, which
            // is ignored. An unknown id simply changes zero rows.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Returns the statement to its shared slot. If it were never released, it would stay
          // held, and later calls could not reuse it.
          __preparedStmtOfUpdateLearnedState.release(_stmt);
        }
      }
    }, $completion);
  }

  // Sets or clears the favourite flag of one word by id, using the same acquire, bind, transaction
  // and release sequence as updateLearnedState.
  @Override
  public Object updateFavoriteState(final long id, final boolean isFavorite,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFavoriteState.acquire();
        int _argIndex = 1;
        // true binds 1 and false binds 0. getFavoriteWords later selects only the rows where this
        // value equals 1.
        final int _tmp = isFavorite ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // If the id is unknown, zero rows change; no error is raised and nothing is inserted.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateFavoriteState.release(_stmt);
        }
      }
    }, $completion);
  }

  // Records when a word was last shown by writing the timestamp into lastShownAt.
  // getNextWidgetWord reads this column to prefer the words shown longest ago.
  @Override
  public Object updateWidgetLastShown(final long id, final long timestamp,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWidgetLastShown.acquire();
        int _argIndex = 1;
        // Placeholder 1 is the timestamp and placeholder 2 the id. The value is stored as given,
        // with no unit conversion, so it must use the same scale as the other lastShownAt values
        // for the ascending sort to be meaningful.
        _stmt.bindLong(_argIndex, timestamp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Released after the transaction has ended, on every path, including one where the
          // UPDATE threw.
          __preparedStmtOfUpdateWidgetLastShown.release(_stmt);
        }
      }
    }, $completion);
  }

  // Marks one word as learned and schedules its next review in a single UPDATE, so both columns
  // change together or not at all.
  @Override
  public Object markWordAsLearnedWithSRS(final long id, final long nextReviewTimestamp,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkWordAsLearnedWithSRS.acquire();
        int _argIndex = 1;
        // Placeholder 1 receives nextReviewTimestamp. getNextWidgetWord offers a learned word
        // again only once its currentTime argument reaches this value. For example, with
        // nextReviewAt 1000, a call at 999 skips the word and a call at 1000 can return it.
        _stmt.bindLong(_argIndex, nextReviewTimestamp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // If this throws, the finally blocks roll back and release the statement, leaving both
            // isLearned and nextReviewAt as they were.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfMarkWordAsLearnedWithSRS.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns every word sorted by term as a Flow that emits a fresh list each time the words table
  // changes. The query runs when the Flow is collected, not when this method is called.
  @Override
  public Flow<List<Word>> getAllWords() {
    // COLLATE NOCASE makes the sort ignore the case of ASCII letters only. apple and Apple sort
    // together, while letters outside A to Z keep their plain byte order.
    final String _sql = "SELECT * FROM words ORDER BY term COLLATE NOCASE ASC";
    // Acquires a pooled query object with zero bound arguments; this count must equal the number
    // of ? placeholders in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array tells Room which table's changes should re-run the Callable, so any write to
    // words, including the update methods in this class, triggers a new emission. The false flag
    // means the query is not wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"words"}, new Callable<List<Word>>() {
      @Override
      @NonNull
      public List<Word> call() throws Exception {
        // Runs the statement and returns a cursor over all rows. The finally below closes the
        // cursor whether or not mapping succeeds.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query run rather than hard-coded.
          // getColumnIndexOrThrow throws if a column is absent from the result, so a schema
          // missing any of these 25 columns fails here instead of reading the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWordNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "wordNumber");
          final int _cursorIndexOfTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "term");
          final int _cursorIndexOfDefinition = CursorUtil.getColumnIndexOrThrow(_cursor, "definition");
          final int _cursorIndexOfEtymology = CursorUtil.getColumnIndexOrThrow(_cursor, "etymology");
          final int _cursorIndexOfUsageNuance = CursorUtil.getColumnIndexOrThrow(_cursor, "usageNuance");
          final int _cursorIndexOfContextSentence = CursorUtil.getColumnIndexOrThrow(_cursor, "contextSentence");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
          final int _cursorIndexOfSynonyms = CursorUtil.getColumnIndexOrThrow(_cursor, "synonyms");
          final int _cursorIndexOfAntonyms = CursorUtil.getColumnIndexOrThrow(_cursor, "antonyms");
          final int _cursorIndexOfExamples = CursorUtil.getColumnIndexOrThrow(_cursor, "examples");
          final int _cursorIndexOfIsLearned = CursorUtil.getColumnIndexOrThrow(_cursor, "isLearned");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfLemma = CursorUtil.getColumnIndexOrThrow(_cursor, "lemma");
          final int _cursorIndexOfVariants = CursorUtil.getColumnIndexOrThrow(_cursor, "variants");
          final int _cursorIndexOfContextualMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualMeaning");
          final int _cursorIndexOfContextualNuance = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualNuance");
          final int _cursorIndexOfContextualExample = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualExample");
          final int _cursorIndexOfWorkTitleContext = CursorUtil.getColumnIndexOrThrow(_cursor, "workTitleContext");
          final int _cursorIndexOfLastShownAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastShownAt");
          final int _cursorIndexOfNextReviewAt = CursorUtil.getColumnIndexOrThrow(_cursor, "nextReviewAt");
          final int _cursorIndexOfRootId = CursorUtil.getColumnIndexOrThrow(_cursor, "rootId");
          final int _cursorIndexOfSemanticTags = CursorUtil.getColumnIndexOrThrow(_cursor, "semanticTags");
          final int _cursorIndexOfRecognitionBadge = CursorUtil.getColumnIndexOrThrow(_cursor, "recognitionBadge");
          // The list is presized to the cursor's row count. An empty table yields an empty list,
          // never null.
          final List<Word> _result = new ArrayList<Word>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext maps each row exactly once, in
          // ORDER BY order.
          while (_cursor.moveToNext()) {
            final Word _item;
            final long _tmpId;
            // id is read as a long, matching the 64-bit integer SQLite stores for it.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpWordNumber;
            _tmpWordNumber = _cursor.getInt(_cursorIndexOfWordNumber);
            final String _tmpTerm;
            _tmpTerm = _cursor.getString(_cursorIndexOfTerm);
            final String _tmpDefinition;
            _tmpDefinition = _cursor.getString(_cursorIndexOfDefinition);
            final String _tmpEtymology;
            _tmpEtymology = _cursor.getString(_cursorIndexOfEtymology);
            final String _tmpUsageNuance;
            _tmpUsageNuance = _cursor.getString(_cursorIndexOfUsageNuance);
            final String _tmpContextSentence;
            _tmpContextSentence = _cursor.getString(_cursorIndexOfContextSentence);
            final long _tmpWorkId;
            _tmpWorkId = _cursor.getLong(_cursorIndexOfWorkId);
            final int _tmpLength;
            _tmpLength = _cursor.getInt(_cursorIndexOfLength);
            final List<String> _tmpSynonyms;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSynonyms);
            // Stored text is turned back into a List<String> by the same converter that wrote it.
            // What toStringList returns for unusual stored text is decided by StringListConverter,
            // not by this method.
            _tmpSynonyms = __stringListConverter.toStringList(_tmp);
            final List<String> _tmpAntonyms;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAntonyms);
            _tmpAntonyms = __stringListConverter.toStringList(_tmp_1);
            final List<String> _tmpExamples;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfExamples);
            _tmpExamples = __stringListConverter.toStringList(_tmp_2);
            final boolean _tmpIsLearned;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsLearned);
            // Decodes the integer flag: 0 is false and any other value is true, so a stored 2
            // would also read back as learned.
            _tmpIsLearned = _tmp_3 != 0;
            final boolean _tmpIsFavorite;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_4 != 0;
            final String _tmpLemma;
            _tmpLemma = _cursor.getString(_cursorIndexOfLemma);
            final List<String> _tmpVariants;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfVariants);
            _tmpVariants = __stringListConverter.toStringList(_tmp_5);
            final String _tmpContextualMeaning;
            _tmpContextualMeaning = _cursor.getString(_cursorIndexOfContextualMeaning);
            final String _tmpContextualNuance;
            _tmpContextualNuance = _cursor.getString(_cursorIndexOfContextualNuance);
            final String _tmpContextualExample;
            _tmpContextualExample = _cursor.getString(_cursorIndexOfContextualExample);
            final String _tmpWorkTitleContext;
            _tmpWorkTitleContext = _cursor.getString(_cursorIndexOfWorkTitleContext);
            final long _tmpLastShownAt;
            _tmpLastShownAt = _cursor.getLong(_cursorIndexOfLastShownAt);
            final long _tmpNextReviewAt;
            _tmpNextReviewAt = _cursor.getLong(_cursorIndexOfNextReviewAt);
            final Long _tmpRootId;
            // isNull must be checked before getLong, because getLong on a NULL column returns 0.
            // Skipping the check would turn a missing root into a reference to root 0.
            if (_cursor.isNull(_cursorIndexOfRootId)) {
              _tmpRootId = null;
            } else {
              _tmpRootId = _cursor.getLong(_cursorIndexOfRootId);
            }
            final List<String> _tmpSemanticTags;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfSemanticTags);
            _tmpSemanticTags = __stringListConverter.toStringList(_tmp_6);
            final String _tmpRecognitionBadge;
            _tmpRecognitionBadge = _cursor.getString(_cursorIndexOfRecognitionBadge);
            // Word's constructor takes its 25 values by position in column order. Swapping two
            // arguments of the same type, such as two Strings, would still compile and would put
            // data in the wrong fields.
            _item = new Word(_tmpId,_tmpWordNumber,_tmpTerm,_tmpDefinition,_tmpEtymology,_tmpUsageNuance,_tmpContextSentence,_tmpWorkId,_tmpLength,_tmpSynonyms,_tmpAntonyms,_tmpExamples,_tmpIsLearned,_tmpIsFavorite,_tmpLemma,_tmpVariants,_tmpContextualMeaning,_tmpContextualNuance,_tmpContextualExample,_tmpWorkTitleContext,_tmpLastShownAt,_tmpNextReviewAt,_tmpRootId,_tmpSemanticTags,_tmpRecognitionBadge);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor frees its rows. The pooled statement is kept, because the Flow may
          // run this Callable again.
          _cursor.close();
        }
      }

      // The shared statement is released only when the Callable itself is finalized. Each emission
      // of the Flow reuses the same statement, and no single run can know that it is the last.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reads every word once, without sorting and without watching for later changes, and returns the
  // list through the continuation.
  @Override
  public Object getAllWordsSnapshot(final Continuation<? super List<Word>> $completion) {
    // With no ORDER BY, rows come back in whatever order SQLite produces, so callers that need an
    // order must sort the result themselves.
    final String _sql = "SELECT * FROM words";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // A cancellation signal is created for this one-shot read and passed to
    // CoroutinesRoom.execute, which ties it to the calling coroutine's cancellation.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag runs the read outside Room's transaction dispatcher. Exceptions from the
    // query propagate to the suspending caller.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Word>>() {
      @Override
      @NonNull
      public List<Word> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWordNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "wordNumber");
          final int _cursorIndexOfTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "term");
          final int _cursorIndexOfDefinition = CursorUtil.getColumnIndexOrThrow(_cursor, "definition");
          final int _cursorIndexOfEtymology = CursorUtil.getColumnIndexOrThrow(_cursor, "etymology");
          final int _cursorIndexOfUsageNuance = CursorUtil.getColumnIndexOrThrow(_cursor, "usageNuance");
          final int _cursorIndexOfContextSentence = CursorUtil.getColumnIndexOrThrow(_cursor, "contextSentence");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
          final int _cursorIndexOfSynonyms = CursorUtil.getColumnIndexOrThrow(_cursor, "synonyms");
          final int _cursorIndexOfAntonyms = CursorUtil.getColumnIndexOrThrow(_cursor, "antonyms");
          final int _cursorIndexOfExamples = CursorUtil.getColumnIndexOrThrow(_cursor, "examples");
          final int _cursorIndexOfIsLearned = CursorUtil.getColumnIndexOrThrow(_cursor, "isLearned");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfLemma = CursorUtil.getColumnIndexOrThrow(_cursor, "lemma");
          final int _cursorIndexOfVariants = CursorUtil.getColumnIndexOrThrow(_cursor, "variants");
          final int _cursorIndexOfContextualMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualMeaning");
          final int _cursorIndexOfContextualNuance = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualNuance");
          final int _cursorIndexOfContextualExample = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualExample");
          final int _cursorIndexOfWorkTitleContext = CursorUtil.getColumnIndexOrThrow(_cursor, "workTitleContext");
          final int _cursorIndexOfLastShownAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastShownAt");
          final int _cursorIndexOfNextReviewAt = CursorUtil.getColumnIndexOrThrow(_cursor, "nextReviewAt");
          final int _cursorIndexOfRootId = CursorUtil.getColumnIndexOrThrow(_cursor, "rootId");
          final int _cursorIndexOfSemanticTags = CursorUtil.getColumnIndexOrThrow(_cursor, "semanticTags");
          final int _cursorIndexOfRecognitionBadge = CursorUtil.getColumnIndexOrThrow(_cursor, "recognitionBadge");
          // An empty table gives an empty, non-null list.
          final List<Word> _result = new ArrayList<Word>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Word _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpWordNumber;
            _tmpWordNumber = _cursor.getInt(_cursorIndexOfWordNumber);
            final String _tmpTerm;
            _tmpTerm = _cursor.getString(_cursorIndexOfTerm);
            final String _tmpDefinition;
            _tmpDefinition = _cursor.getString(_cursorIndexOfDefinition);
            final String _tmpEtymology;
            _tmpEtymology = _cursor.getString(_cursorIndexOfEtymology);
            final String _tmpUsageNuance;
            _tmpUsageNuance = _cursor.getString(_cursorIndexOfUsageNuance);
            final String _tmpContextSentence;
            _tmpContextSentence = _cursor.getString(_cursorIndexOfContextSentence);
            final long _tmpWorkId;
            _tmpWorkId = _cursor.getLong(_cursorIndexOfWorkId);
            final int _tmpLength;
            _tmpLength = _cursor.getInt(_cursorIndexOfLength);
            final List<String> _tmpSynonyms;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSynonyms);
            _tmpSynonyms = __stringListConverter.toStringList(_tmp);
            final List<String> _tmpAntonyms;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAntonyms);
            _tmpAntonyms = __stringListConverter.toStringList(_tmp_1);
            final List<String> _tmpExamples;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfExamples);
            _tmpExamples = __stringListConverter.toStringList(_tmp_2);
            final boolean _tmpIsLearned;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsLearned);
            _tmpIsLearned = _tmp_3 != 0;
            final boolean _tmpIsFavorite;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_4 != 0;
            final String _tmpLemma;
            _tmpLemma = _cursor.getString(_cursorIndexOfLemma);
            final List<String> _tmpVariants;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfVariants);
            _tmpVariants = __stringListConverter.toStringList(_tmp_5);
            final String _tmpContextualMeaning;
            _tmpContextualMeaning = _cursor.getString(_cursorIndexOfContextualMeaning);
            final String _tmpContextualNuance;
            _tmpContextualNuance = _cursor.getString(_cursorIndexOfContextualNuance);
            final String _tmpContextualExample;
            _tmpContextualExample = _cursor.getString(_cursorIndexOfContextualExample);
            final String _tmpWorkTitleContext;
            _tmpWorkTitleContext = _cursor.getString(_cursorIndexOfWorkTitleContext);
            final long _tmpLastShownAt;
            _tmpLastShownAt = _cursor.getLong(_cursorIndexOfLastShownAt);
            final long _tmpNextReviewAt;
            _tmpNextReviewAt = _cursor.getLong(_cursorIndexOfNextReviewAt);
            final Long _tmpRootId;
            if (_cursor.isNull(_cursorIndexOfRootId)) {
              _tmpRootId = null;
            } else {
              _tmpRootId = _cursor.getLong(_cursorIndexOfRootId);
            }
            final List<String> _tmpSemanticTags;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfSemanticTags);
            _tmpSemanticTags = __stringListConverter.toStringList(_tmp_6);
            final String _tmpRecognitionBadge;
            _tmpRecognitionBadge = _cursor.getString(_cursorIndexOfRecognitionBadge);
            _item = new Word(_tmpId,_tmpWordNumber,_tmpTerm,_tmpDefinition,_tmpEtymology,_tmpUsageNuance,_tmpContextSentence,_tmpWorkId,_tmpLength,_tmpSynonyms,_tmpAntonyms,_tmpExamples,_tmpIsLearned,_tmpIsFavorite,_tmpLemma,_tmpVariants,_tmpContextualMeaning,_tmpContextualNuance,_tmpContextualExample,_tmpWorkTitleContext,_tmpLastShownAt,_tmpNextReviewAt,_tmpRootId,_tmpSemanticTags,_tmpRecognitionBadge);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // A one-shot query runs exactly once, so the pooled statement is released right after
          // the cursor closes rather than in finalize.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Looks up one word by its id and resolves to null when no row has that id.
  @Override
  public Object getWordById(final long id, final Continuation<? super Word> $completion) {
    // LIMIT 1 stops after the first match, so the cursor holds at most one row.
    final String _sql = "SELECT * FROM words WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound when this method is called, before the Callable runs, so the captured
    // statement already carries the argument when the query executes.
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Word>() {
      @Override
      @Nullable
      public Word call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWordNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "wordNumber");
          final int _cursorIndexOfTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "term");
          final int _cursorIndexOfDefinition = CursorUtil.getColumnIndexOrThrow(_cursor, "definition");
          final int _cursorIndexOfEtymology = CursorUtil.getColumnIndexOrThrow(_cursor, "etymology");
          final int _cursorIndexOfUsageNuance = CursorUtil.getColumnIndexOrThrow(_cursor, "usageNuance");
          final int _cursorIndexOfContextSentence = CursorUtil.getColumnIndexOrThrow(_cursor, "contextSentence");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
          final int _cursorIndexOfSynonyms = CursorUtil.getColumnIndexOrThrow(_cursor, "synonyms");
          final int _cursorIndexOfAntonyms = CursorUtil.getColumnIndexOrThrow(_cursor, "antonyms");
          final int _cursorIndexOfExamples = CursorUtil.getColumnIndexOrThrow(_cursor, "examples");
          final int _cursorIndexOfIsLearned = CursorUtil.getColumnIndexOrThrow(_cursor, "isLearned");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfLemma = CursorUtil.getColumnIndexOrThrow(_cursor, "lemma");
          final int _cursorIndexOfVariants = CursorUtil.getColumnIndexOrThrow(_cursor, "variants");
          final int _cursorIndexOfContextualMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualMeaning");
          final int _cursorIndexOfContextualNuance = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualNuance");
          final int _cursorIndexOfContextualExample = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualExample");
          final int _cursorIndexOfWorkTitleContext = CursorUtil.getColumnIndexOrThrow(_cursor, "workTitleContext");
          final int _cursorIndexOfLastShownAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastShownAt");
          final int _cursorIndexOfNextReviewAt = CursorUtil.getColumnIndexOrThrow(_cursor, "nextReviewAt");
          final int _cursorIndexOfRootId = CursorUtil.getColumnIndexOrThrow(_cursor, "rootId");
          final int _cursorIndexOfSemanticTags = CursorUtil.getColumnIndexOrThrow(_cursor, "semanticTags");
          final int _cursorIndexOfRecognitionBadge = CursorUtil.getColumnIndexOrThrow(_cursor, "recognitionBadge");
          final Word _result;
          // moveToFirst returns false on an empty cursor, and that is the only path that produces
          // a null result.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpWordNumber;
            _tmpWordNumber = _cursor.getInt(_cursorIndexOfWordNumber);
            final String _tmpTerm;
            _tmpTerm = _cursor.getString(_cursorIndexOfTerm);
            final String _tmpDefinition;
            _tmpDefinition = _cursor.getString(_cursorIndexOfDefinition);
            final String _tmpEtymology;
            _tmpEtymology = _cursor.getString(_cursorIndexOfEtymology);
            final String _tmpUsageNuance;
            _tmpUsageNuance = _cursor.getString(_cursorIndexOfUsageNuance);
            final String _tmpContextSentence;
            _tmpContextSentence = _cursor.getString(_cursorIndexOfContextSentence);
            final long _tmpWorkId;
            _tmpWorkId = _cursor.getLong(_cursorIndexOfWorkId);
            final int _tmpLength;
            _tmpLength = _cursor.getInt(_cursorIndexOfLength);
            final List<String> _tmpSynonyms;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSynonyms);
            _tmpSynonyms = __stringListConverter.toStringList(_tmp);
            final List<String> _tmpAntonyms;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAntonyms);
            _tmpAntonyms = __stringListConverter.toStringList(_tmp_1);
            final List<String> _tmpExamples;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfExamples);
            _tmpExamples = __stringListConverter.toStringList(_tmp_2);
            final boolean _tmpIsLearned;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsLearned);
            _tmpIsLearned = _tmp_3 != 0;
            final boolean _tmpIsFavorite;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_4 != 0;
            final String _tmpLemma;
            _tmpLemma = _cursor.getString(_cursorIndexOfLemma);
            final List<String> _tmpVariants;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfVariants);
            _tmpVariants = __stringListConverter.toStringList(_tmp_5);
            final String _tmpContextualMeaning;
            _tmpContextualMeaning = _cursor.getString(_cursorIndexOfContextualMeaning);
            final String _tmpContextualNuance;
            _tmpContextualNuance = _cursor.getString(_cursorIndexOfContextualNuance);
            final String _tmpContextualExample;
            _tmpContextualExample = _cursor.getString(_cursorIndexOfContextualExample);
            final String _tmpWorkTitleContext;
            _tmpWorkTitleContext = _cursor.getString(_cursorIndexOfWorkTitleContext);
            final long _tmpLastShownAt;
            _tmpLastShownAt = _cursor.getLong(_cursorIndexOfLastShownAt);
            final long _tmpNextReviewAt;
            _tmpNextReviewAt = _cursor.getLong(_cursorIndexOfNextReviewAt);
            final Long _tmpRootId;
            if (_cursor.isNull(_cursorIndexOfRootId)) {
              _tmpRootId = null;
            } else {
              _tmpRootId = _cursor.getLong(_cursorIndexOfRootId);
            }
            final List<String> _tmpSemanticTags;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfSemanticTags);
            _tmpSemanticTags = __stringListConverter.toStringList(_tmp_6);
            final String _tmpRecognitionBadge;
            _tmpRecognitionBadge = _cursor.getString(_cursorIndexOfRecognitionBadge);
            _result = new Word(_tmpId,_tmpWordNumber,_tmpTerm,_tmpDefinition,_tmpEtymology,_tmpUsageNuance,_tmpContextSentence,_tmpWorkId,_tmpLength,_tmpSynonyms,_tmpAntonyms,_tmpExamples,_tmpIsLearned,_tmpIsFavorite,_tmpLemma,_tmpVariants,_tmpContextualMeaning,_tmpContextualNuance,_tmpContextualExample,_tmpWorkTitleContext,_tmpLastShownAt,_tmpNextReviewAt,_tmpRootId,_tmpSemanticTags,_tmpRecognitionBadge);
          } else {
            // When no row matches, the suspend function resumes with null rather than throwing.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The release follows the close in the same finally, so both happen even if mapping a
          // column throws.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Fetches the word whose wordNumber equals the given number, or null if there is none.
  @Override
  public Object getWordByNumber(final int number, final Continuation<? super Word> $completion) {
    // There is no ORDER BY, so if several rows share a wordNumber, SQLite decides which one LIMIT
    // 1 returns.
    final String _sql = "SELECT * FROM words WHERE wordNumber = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int is widened to a long for binding; wordNumber itself is read back with getInt.
    _statement.bindLong(_argIndex, number);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Word>() {
      @Override
      @Nullable
      public Word call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWordNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "wordNumber");
          final int _cursorIndexOfTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "term");
          final int _cursorIndexOfDefinition = CursorUtil.getColumnIndexOrThrow(_cursor, "definition");
          final int _cursorIndexOfEtymology = CursorUtil.getColumnIndexOrThrow(_cursor, "etymology");
          final int _cursorIndexOfUsageNuance = CursorUtil.getColumnIndexOrThrow(_cursor, "usageNuance");
          final int _cursorIndexOfContextSentence = CursorUtil.getColumnIndexOrThrow(_cursor, "contextSentence");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
          final int _cursorIndexOfSynonyms = CursorUtil.getColumnIndexOrThrow(_cursor, "synonyms");
          final int _cursorIndexOfAntonyms = CursorUtil.getColumnIndexOrThrow(_cursor, "antonyms");
          final int _cursorIndexOfExamples = CursorUtil.getColumnIndexOrThrow(_cursor, "examples");
          final int _cursorIndexOfIsLearned = CursorUtil.getColumnIndexOrThrow(_cursor, "isLearned");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfLemma = CursorUtil.getColumnIndexOrThrow(_cursor, "lemma");
          final int _cursorIndexOfVariants = CursorUtil.getColumnIndexOrThrow(_cursor, "variants");
          final int _cursorIndexOfContextualMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualMeaning");
          final int _cursorIndexOfContextualNuance = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualNuance");
          final int _cursorIndexOfContextualExample = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualExample");
          final int _cursorIndexOfWorkTitleContext = CursorUtil.getColumnIndexOrThrow(_cursor, "workTitleContext");
          final int _cursorIndexOfLastShownAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastShownAt");
          final int _cursorIndexOfNextReviewAt = CursorUtil.getColumnIndexOrThrow(_cursor, "nextReviewAt");
          final int _cursorIndexOfRootId = CursorUtil.getColumnIndexOrThrow(_cursor, "rootId");
          final int _cursorIndexOfSemanticTags = CursorUtil.getColumnIndexOrThrow(_cursor, "semanticTags");
          final int _cursorIndexOfRecognitionBadge = CursorUtil.getColumnIndexOrThrow(_cursor, "recognitionBadge");
          final Word _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpWordNumber;
            _tmpWordNumber = _cursor.getInt(_cursorIndexOfWordNumber);
            final String _tmpTerm;
            _tmpTerm = _cursor.getString(_cursorIndexOfTerm);
            final String _tmpDefinition;
            _tmpDefinition = _cursor.getString(_cursorIndexOfDefinition);
            final String _tmpEtymology;
            _tmpEtymology = _cursor.getString(_cursorIndexOfEtymology);
            final String _tmpUsageNuance;
            _tmpUsageNuance = _cursor.getString(_cursorIndexOfUsageNuance);
            final String _tmpContextSentence;
            _tmpContextSentence = _cursor.getString(_cursorIndexOfContextSentence);
            final long _tmpWorkId;
            _tmpWorkId = _cursor.getLong(_cursorIndexOfWorkId);
            final int _tmpLength;
            _tmpLength = _cursor.getInt(_cursorIndexOfLength);
            final List<String> _tmpSynonyms;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSynonyms);
            _tmpSynonyms = __stringListConverter.toStringList(_tmp);
            final List<String> _tmpAntonyms;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAntonyms);
            _tmpAntonyms = __stringListConverter.toStringList(_tmp_1);
            final List<String> _tmpExamples;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfExamples);
            _tmpExamples = __stringListConverter.toStringList(_tmp_2);
            final boolean _tmpIsLearned;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsLearned);
            _tmpIsLearned = _tmp_3 != 0;
            final boolean _tmpIsFavorite;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_4 != 0;
            final String _tmpLemma;
            _tmpLemma = _cursor.getString(_cursorIndexOfLemma);
            final List<String> _tmpVariants;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfVariants);
            _tmpVariants = __stringListConverter.toStringList(_tmp_5);
            final String _tmpContextualMeaning;
            _tmpContextualMeaning = _cursor.getString(_cursorIndexOfContextualMeaning);
            final String _tmpContextualNuance;
            _tmpContextualNuance = _cursor.getString(_cursorIndexOfContextualNuance);
            final String _tmpContextualExample;
            _tmpContextualExample = _cursor.getString(_cursorIndexOfContextualExample);
            final String _tmpWorkTitleContext;
            _tmpWorkTitleContext = _cursor.getString(_cursorIndexOfWorkTitleContext);
            final long _tmpLastShownAt;
            _tmpLastShownAt = _cursor.getLong(_cursorIndexOfLastShownAt);
            final long _tmpNextReviewAt;
            _tmpNextReviewAt = _cursor.getLong(_cursorIndexOfNextReviewAt);
            final Long _tmpRootId;
            if (_cursor.isNull(_cursorIndexOfRootId)) {
              _tmpRootId = null;
            } else {
              _tmpRootId = _cursor.getLong(_cursorIndexOfRootId);
            }
            final List<String> _tmpSemanticTags;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfSemanticTags);
            _tmpSemanticTags = __stringListConverter.toStringList(_tmp_6);
            final String _tmpRecognitionBadge;
            _tmpRecognitionBadge = _cursor.getString(_cursorIndexOfRecognitionBadge);
            _result = new Word(_tmpId,_tmpWordNumber,_tmpTerm,_tmpDefinition,_tmpEtymology,_tmpUsageNuance,_tmpContextSentence,_tmpWorkId,_tmpLength,_tmpSynonyms,_tmpAntonyms,_tmpExamples,_tmpIsLearned,_tmpIsFavorite,_tmpLemma,_tmpVariants,_tmpContextualMeaning,_tmpContextualNuance,_tmpContextualExample,_tmpWorkTitleContext,_tmpLastShownAt,_tmpNextReviewAt,_tmpRootId,_tmpSemanticTags,_tmpRecognitionBadge);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Fetches a word whose term equals the given text, or null if there is none.
  @Override
  public Object getWordByTerm(final String term, final Continuation<? super Word> $completion) {
    // Uses = rather than LIKE, so no wildcard or substring matching applies, unlike searchWords.
    // The column's collation decides how case is handled, and if several rows have an equal term,
    // LIMIT 1 returns one of them.
    final String _sql = "SELECT * FROM words WHERE term = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The term is bound as a parameter and never pasted into the SQL text, so quote characters in
    // it stay part of the value being compared.
    _statement.bindString(_argIndex, term);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Word>() {
      @Override
      @Nullable
      public Word call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWordNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "wordNumber");
          final int _cursorIndexOfTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "term");
          final int _cursorIndexOfDefinition = CursorUtil.getColumnIndexOrThrow(_cursor, "definition");
          final int _cursorIndexOfEtymology = CursorUtil.getColumnIndexOrThrow(_cursor, "etymology");
          final int _cursorIndexOfUsageNuance = CursorUtil.getColumnIndexOrThrow(_cursor, "usageNuance");
          final int _cursorIndexOfContextSentence = CursorUtil.getColumnIndexOrThrow(_cursor, "contextSentence");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
          final int _cursorIndexOfSynonyms = CursorUtil.getColumnIndexOrThrow(_cursor, "synonyms");
          final int _cursorIndexOfAntonyms = CursorUtil.getColumnIndexOrThrow(_cursor, "antonyms");
          final int _cursorIndexOfExamples = CursorUtil.getColumnIndexOrThrow(_cursor, "examples");
          final int _cursorIndexOfIsLearned = CursorUtil.getColumnIndexOrThrow(_cursor, "isLearned");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfLemma = CursorUtil.getColumnIndexOrThrow(_cursor, "lemma");
          final int _cursorIndexOfVariants = CursorUtil.getColumnIndexOrThrow(_cursor, "variants");
          final int _cursorIndexOfContextualMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualMeaning");
          final int _cursorIndexOfContextualNuance = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualNuance");
          final int _cursorIndexOfContextualExample = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualExample");
          final int _cursorIndexOfWorkTitleContext = CursorUtil.getColumnIndexOrThrow(_cursor, "workTitleContext");
          final int _cursorIndexOfLastShownAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastShownAt");
          final int _cursorIndexOfNextReviewAt = CursorUtil.getColumnIndexOrThrow(_cursor, "nextReviewAt");
          final int _cursorIndexOfRootId = CursorUtil.getColumnIndexOrThrow(_cursor, "rootId");
          final int _cursorIndexOfSemanticTags = CursorUtil.getColumnIndexOrThrow(_cursor, "semanticTags");
          final int _cursorIndexOfRecognitionBadge = CursorUtil.getColumnIndexOrThrow(_cursor, "recognitionBadge");
          final Word _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpWordNumber;
            _tmpWordNumber = _cursor.getInt(_cursorIndexOfWordNumber);
            final String _tmpTerm;
            _tmpTerm = _cursor.getString(_cursorIndexOfTerm);
            final String _tmpDefinition;
            _tmpDefinition = _cursor.getString(_cursorIndexOfDefinition);
            final String _tmpEtymology;
            _tmpEtymology = _cursor.getString(_cursorIndexOfEtymology);
            final String _tmpUsageNuance;
            _tmpUsageNuance = _cursor.getString(_cursorIndexOfUsageNuance);
            final String _tmpContextSentence;
            _tmpContextSentence = _cursor.getString(_cursorIndexOfContextSentence);
            final long _tmpWorkId;
            _tmpWorkId = _cursor.getLong(_cursorIndexOfWorkId);
            final int _tmpLength;
            _tmpLength = _cursor.getInt(_cursorIndexOfLength);
            final List<String> _tmpSynonyms;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSynonyms);
            _tmpSynonyms = __stringListConverter.toStringList(_tmp);
            final List<String> _tmpAntonyms;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAntonyms);
            _tmpAntonyms = __stringListConverter.toStringList(_tmp_1);
            final List<String> _tmpExamples;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfExamples);
            _tmpExamples = __stringListConverter.toStringList(_tmp_2);
            final boolean _tmpIsLearned;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsLearned);
            _tmpIsLearned = _tmp_3 != 0;
            final boolean _tmpIsFavorite;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_4 != 0;
            final String _tmpLemma;
            _tmpLemma = _cursor.getString(_cursorIndexOfLemma);
            final List<String> _tmpVariants;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfVariants);
            _tmpVariants = __stringListConverter.toStringList(_tmp_5);
            final String _tmpContextualMeaning;
            _tmpContextualMeaning = _cursor.getString(_cursorIndexOfContextualMeaning);
            final String _tmpContextualNuance;
            _tmpContextualNuance = _cursor.getString(_cursorIndexOfContextualNuance);
            final String _tmpContextualExample;
            _tmpContextualExample = _cursor.getString(_cursorIndexOfContextualExample);
            final String _tmpWorkTitleContext;
            _tmpWorkTitleContext = _cursor.getString(_cursorIndexOfWorkTitleContext);
            final long _tmpLastShownAt;
            _tmpLastShownAt = _cursor.getLong(_cursorIndexOfLastShownAt);
            final long _tmpNextReviewAt;
            _tmpNextReviewAt = _cursor.getLong(_cursorIndexOfNextReviewAt);
            final Long _tmpRootId;
            if (_cursor.isNull(_cursorIndexOfRootId)) {
              _tmpRootId = null;
            } else {
              _tmpRootId = _cursor.getLong(_cursorIndexOfRootId);
            }
            final List<String> _tmpSemanticTags;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfSemanticTags);
            _tmpSemanticTags = __stringListConverter.toStringList(_tmp_6);
            final String _tmpRecognitionBadge;
            _tmpRecognitionBadge = _cursor.getString(_cursorIndexOfRecognitionBadge);
            _result = new Word(_tmpId,_tmpWordNumber,_tmpTerm,_tmpDefinition,_tmpEtymology,_tmpUsageNuance,_tmpContextSentence,_tmpWorkId,_tmpLength,_tmpSynonyms,_tmpAntonyms,_tmpExamples,_tmpIsLearned,_tmpIsFavorite,_tmpLemma,_tmpVariants,_tmpContextualMeaning,_tmpContextualNuance,_tmpContextualExample,_tmpWorkTitleContext,_tmpLastShownAt,_tmpNextReviewAt,_tmpRootId,_tmpSemanticTags,_tmpRecognitionBadge);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns a Flow of words whose term or definition contains the query as a substring, sorted by
  // term. It emits again whenever the words table changes.
  @Override
  public Flow<List<Word>> searchWords(final String query) {
    // '%' || ? || '%' wraps the bound text in wildcards, so the query log matches the term analogy
    // and any definition containing log. SQLite's LIKE ignores ASCII case by default, and a % or _
    // typed into the query acts as a wildcard itself. An empty query becomes '%%', which matches
    // every row whose term or definition is non-null.
    final String _sql = "SELECT * FROM words WHERE term LIKE '%' || ? || '%' OR definition LIKE '%' || ? || '%' ORDER BY term COLLATE NOCASE ASC";
    // There are two placeholders, one for the term test and one for the definition test, so the
    // argument count is 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The same text is bound to both positions, so a row matches when either column contains it.
    _statement.bindString(_argIndex, query);
    _argIndex = 2;
    _statement.bindString(_argIndex, query);
    // The statement and its bound query stay fixed for the life of this Flow. A new search string
    // needs a new call to searchWords, which returns a new Flow.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"words"}, new Callable<List<Word>>() {
      @Override
      @NonNull
      public List<Word> call() throws Exception {
        // Each run reads the current table contents with the search text stored above, so an edit
        // that makes a word match appears in the next emission.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWordNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "wordNumber");
          final int _cursorIndexOfTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "term");
          final int _cursorIndexOfDefinition = CursorUtil.getColumnIndexOrThrow(_cursor, "definition");
          final int _cursorIndexOfEtymology = CursorUtil.getColumnIndexOrThrow(_cursor, "etymology");
          final int _cursorIndexOfUsageNuance = CursorUtil.getColumnIndexOrThrow(_cursor, "usageNuance");
          final int _cursorIndexOfContextSentence = CursorUtil.getColumnIndexOrThrow(_cursor, "contextSentence");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
          final int _cursorIndexOfSynonyms = CursorUtil.getColumnIndexOrThrow(_cursor, "synonyms");
          final int _cursorIndexOfAntonyms = CursorUtil.getColumnIndexOrThrow(_cursor, "antonyms");
          final int _cursorIndexOfExamples = CursorUtil.getColumnIndexOrThrow(_cursor, "examples");
          final int _cursorIndexOfIsLearned = CursorUtil.getColumnIndexOrThrow(_cursor, "isLearned");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfLemma = CursorUtil.getColumnIndexOrThrow(_cursor, "lemma");
          final int _cursorIndexOfVariants = CursorUtil.getColumnIndexOrThrow(_cursor, "variants");
          final int _cursorIndexOfContextualMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualMeaning");
          final int _cursorIndexOfContextualNuance = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualNuance");
          final int _cursorIndexOfContextualExample = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualExample");
          final int _cursorIndexOfWorkTitleContext = CursorUtil.getColumnIndexOrThrow(_cursor, "workTitleContext");
          final int _cursorIndexOfLastShownAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastShownAt");
          final int _cursorIndexOfNextReviewAt = CursorUtil.getColumnIndexOrThrow(_cursor, "nextReviewAt");
          final int _cursorIndexOfRootId = CursorUtil.getColumnIndexOrThrow(_cursor, "rootId");
          final int _cursorIndexOfSemanticTags = CursorUtil.getColumnIndexOrThrow(_cursor, "semanticTags");
          final int _cursorIndexOfRecognitionBadge = CursorUtil.getColumnIndexOrThrow(_cursor, "recognitionBadge");
          final List<Word> _result = new ArrayList<Word>(_cursor.getCount());
          // Rows arrive already ordered by term, and the list keeps the order SQLite produced.
          while (_cursor.moveToNext()) {
            final Word _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpWordNumber;
            _tmpWordNumber = _cursor.getInt(_cursorIndexOfWordNumber);
            final String _tmpTerm;
            _tmpTerm = _cursor.getString(_cursorIndexOfTerm);
            final String _tmpDefinition;
            _tmpDefinition = _cursor.getString(_cursorIndexOfDefinition);
            final String _tmpEtymology;
            _tmpEtymology = _cursor.getString(_cursorIndexOfEtymology);
            final String _tmpUsageNuance;
            _tmpUsageNuance = _cursor.getString(_cursorIndexOfUsageNuance);
            final String _tmpContextSentence;
            _tmpContextSentence = _cursor.getString(_cursorIndexOfContextSentence);
            final long _tmpWorkId;
            _tmpWorkId = _cursor.getLong(_cursorIndexOfWorkId);
            final int _tmpLength;
            _tmpLength = _cursor.getInt(_cursorIndexOfLength);
            final List<String> _tmpSynonyms;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSynonyms);
            _tmpSynonyms = __stringListConverter.toStringList(_tmp);
            final List<String> _tmpAntonyms;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAntonyms);
            _tmpAntonyms = __stringListConverter.toStringList(_tmp_1);
            final List<String> _tmpExamples;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfExamples);
            _tmpExamples = __stringListConverter.toStringList(_tmp_2);
            final boolean _tmpIsLearned;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsLearned);
            _tmpIsLearned = _tmp_3 != 0;
            final boolean _tmpIsFavorite;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_4 != 0;
            final String _tmpLemma;
            _tmpLemma = _cursor.getString(_cursorIndexOfLemma);
            final List<String> _tmpVariants;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfVariants);
            _tmpVariants = __stringListConverter.toStringList(_tmp_5);
            final String _tmpContextualMeaning;
            _tmpContextualMeaning = _cursor.getString(_cursorIndexOfContextualMeaning);
            final String _tmpContextualNuance;
            _tmpContextualNuance = _cursor.getString(_cursorIndexOfContextualNuance);
            final String _tmpContextualExample;
            _tmpContextualExample = _cursor.getString(_cursorIndexOfContextualExample);
            final String _tmpWorkTitleContext;
            _tmpWorkTitleContext = _cursor.getString(_cursorIndexOfWorkTitleContext);
            final long _tmpLastShownAt;
            _tmpLastShownAt = _cursor.getLong(_cursorIndexOfLastShownAt);
            final long _tmpNextReviewAt;
            _tmpNextReviewAt = _cursor.getLong(_cursorIndexOfNextReviewAt);
            final Long _tmpRootId;
            if (_cursor.isNull(_cursorIndexOfRootId)) {
              _tmpRootId = null;
            } else {
              _tmpRootId = _cursor.getLong(_cursorIndexOfRootId);
            }
            final List<String> _tmpSemanticTags;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfSemanticTags);
            _tmpSemanticTags = __stringListConverter.toStringList(_tmp_6);
            final String _tmpRecognitionBadge;
            _tmpRecognitionBadge = _cursor.getString(_cursorIndexOfRecognitionBadge);
            _item = new Word(_tmpId,_tmpWordNumber,_tmpTerm,_tmpDefinition,_tmpEtymology,_tmpUsageNuance,_tmpContextSentence,_tmpWorkId,_tmpLength,_tmpSynonyms,_tmpAntonyms,_tmpExamples,_tmpIsLearned,_tmpIsFavorite,_tmpLemma,_tmpVariants,_tmpContextualMeaning,_tmpContextualNuance,_tmpContextualExample,_tmpWorkTitleContext,_tmpLastShownAt,_tmpNextReviewAt,_tmpRootId,_tmpSemanticTags,_tmpRecognitionBadge);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled statement, together with its bound search text, once the Flow's
      // Callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Flow of the words whose isLearned equals 1, sorted by term. Marking or unmarking a word
  // through either learned-state method causes a new emission.
  @Override
  public Flow<List<Word>> getLearnedWords() {
    // Compares against exactly 1, the value the writers store for true.
    final String _sql = "SELECT * FROM words WHERE isLearned = 1 ORDER BY term COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"words"}, new Callable<List<Word>>() {
      @Override
      @NonNull
      public List<Word> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWordNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "wordNumber");
          final int _cursorIndexOfTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "term");
          final int _cursorIndexOfDefinition = CursorUtil.getColumnIndexOrThrow(_cursor, "definition");
          final int _cursorIndexOfEtymology = CursorUtil.getColumnIndexOrThrow(_cursor, "etymology");
          final int _cursorIndexOfUsageNuance = CursorUtil.getColumnIndexOrThrow(_cursor, "usageNuance");
          final int _cursorIndexOfContextSentence = CursorUtil.getColumnIndexOrThrow(_cursor, "contextSentence");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
          final int _cursorIndexOfSynonyms = CursorUtil.getColumnIndexOrThrow(_cursor, "synonyms");
          final int _cursorIndexOfAntonyms = CursorUtil.getColumnIndexOrThrow(_cursor, "antonyms");
          final int _cursorIndexOfExamples = CursorUtil.getColumnIndexOrThrow(_cursor, "examples");
          final int _cursorIndexOfIsLearned = CursorUtil.getColumnIndexOrThrow(_cursor, "isLearned");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfLemma = CursorUtil.getColumnIndexOrThrow(_cursor, "lemma");
          final int _cursorIndexOfVariants = CursorUtil.getColumnIndexOrThrow(_cursor, "variants");
          final int _cursorIndexOfContextualMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualMeaning");
          final int _cursorIndexOfContextualNuance = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualNuance");
          final int _cursorIndexOfContextualExample = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualExample");
          final int _cursorIndexOfWorkTitleContext = CursorUtil.getColumnIndexOrThrow(_cursor, "workTitleContext");
          final int _cursorIndexOfLastShownAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastShownAt");
          final int _cursorIndexOfNextReviewAt = CursorUtil.getColumnIndexOrThrow(_cursor, "nextReviewAt");
          final int _cursorIndexOfRootId = CursorUtil.getColumnIndexOrThrow(_cursor, "rootId");
          final int _cursorIndexOfSemanticTags = CursorUtil.getColumnIndexOrThrow(_cursor, "semanticTags");
          final int _cursorIndexOfRecognitionBadge = CursorUtil.getColumnIndexOrThrow(_cursor, "recognitionBadge");
          // Only learned rows reach the cursor, so every Word mapped here reads isLearned as true.
          final List<Word> _result = new ArrayList<Word>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Word _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpWordNumber;
            _tmpWordNumber = _cursor.getInt(_cursorIndexOfWordNumber);
            final String _tmpTerm;
            _tmpTerm = _cursor.getString(_cursorIndexOfTerm);
            final String _tmpDefinition;
            _tmpDefinition = _cursor.getString(_cursorIndexOfDefinition);
            final String _tmpEtymology;
            _tmpEtymology = _cursor.getString(_cursorIndexOfEtymology);
            final String _tmpUsageNuance;
            _tmpUsageNuance = _cursor.getString(_cursorIndexOfUsageNuance);
            final String _tmpContextSentence;
            _tmpContextSentence = _cursor.getString(_cursorIndexOfContextSentence);
            final long _tmpWorkId;
            _tmpWorkId = _cursor.getLong(_cursorIndexOfWorkId);
            final int _tmpLength;
            _tmpLength = _cursor.getInt(_cursorIndexOfLength);
            final List<String> _tmpSynonyms;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSynonyms);
            _tmpSynonyms = __stringListConverter.toStringList(_tmp);
            final List<String> _tmpAntonyms;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAntonyms);
            _tmpAntonyms = __stringListConverter.toStringList(_tmp_1);
            final List<String> _tmpExamples;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfExamples);
            _tmpExamples = __stringListConverter.toStringList(_tmp_2);
            final boolean _tmpIsLearned;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsLearned);
            _tmpIsLearned = _tmp_3 != 0;
            final boolean _tmpIsFavorite;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_4 != 0;
            final String _tmpLemma;
            _tmpLemma = _cursor.getString(_cursorIndexOfLemma);
            final List<String> _tmpVariants;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfVariants);
            _tmpVariants = __stringListConverter.toStringList(_tmp_5);
            final String _tmpContextualMeaning;
            _tmpContextualMeaning = _cursor.getString(_cursorIndexOfContextualMeaning);
            final String _tmpContextualNuance;
            _tmpContextualNuance = _cursor.getString(_cursorIndexOfContextualNuance);
            final String _tmpContextualExample;
            _tmpContextualExample = _cursor.getString(_cursorIndexOfContextualExample);
            final String _tmpWorkTitleContext;
            _tmpWorkTitleContext = _cursor.getString(_cursorIndexOfWorkTitleContext);
            final long _tmpLastShownAt;
            _tmpLastShownAt = _cursor.getLong(_cursorIndexOfLastShownAt);
            final long _tmpNextReviewAt;
            _tmpNextReviewAt = _cursor.getLong(_cursorIndexOfNextReviewAt);
            final Long _tmpRootId;
            if (_cursor.isNull(_cursorIndexOfRootId)) {
              _tmpRootId = null;
            } else {
              _tmpRootId = _cursor.getLong(_cursorIndexOfRootId);
            }
            final List<String> _tmpSemanticTags;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfSemanticTags);
            _tmpSemanticTags = __stringListConverter.toStringList(_tmp_6);
            final String _tmpRecognitionBadge;
            _tmpRecognitionBadge = _cursor.getString(_cursorIndexOfRecognitionBadge);
            _item = new Word(_tmpId,_tmpWordNumber,_tmpTerm,_tmpDefinition,_tmpEtymology,_tmpUsageNuance,_tmpContextSentence,_tmpWorkId,_tmpLength,_tmpSynonyms,_tmpAntonyms,_tmpExamples,_tmpIsLearned,_tmpIsFavorite,_tmpLemma,_tmpVariants,_tmpContextualMeaning,_tmpContextualNuance,_tmpContextualExample,_tmpWorkTitleContext,_tmpLastShownAt,_tmpNextReviewAt,_tmpRootId,_tmpSemanticTags,_tmpRecognitionBadge);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Flow of favourite words sorted by term. It is refreshed on every change to the words table,
  // including changes to rows that are not favourites.
  @Override
  public Flow<List<Word>> getFavoriteWords() {
    // Only rows whose isFavorite is exactly 1 pass, which is what updateFavoriteState writes for
    // true.
    final String _sql = "SELECT * FROM words WHERE isFavorite = 1 ORDER BY term COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"words"}, new Callable<List<Word>>() {
      @Override
      @NonNull
      public List<Word> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWordNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "wordNumber");
          final int _cursorIndexOfTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "term");
          final int _cursorIndexOfDefinition = CursorUtil.getColumnIndexOrThrow(_cursor, "definition");
          final int _cursorIndexOfEtymology = CursorUtil.getColumnIndexOrThrow(_cursor, "etymology");
          final int _cursorIndexOfUsageNuance = CursorUtil.getColumnIndexOrThrow(_cursor, "usageNuance");
          final int _cursorIndexOfContextSentence = CursorUtil.getColumnIndexOrThrow(_cursor, "contextSentence");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
          final int _cursorIndexOfSynonyms = CursorUtil.getColumnIndexOrThrow(_cursor, "synonyms");
          final int _cursorIndexOfAntonyms = CursorUtil.getColumnIndexOrThrow(_cursor, "antonyms");
          final int _cursorIndexOfExamples = CursorUtil.getColumnIndexOrThrow(_cursor, "examples");
          final int _cursorIndexOfIsLearned = CursorUtil.getColumnIndexOrThrow(_cursor, "isLearned");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfLemma = CursorUtil.getColumnIndexOrThrow(_cursor, "lemma");
          final int _cursorIndexOfVariants = CursorUtil.getColumnIndexOrThrow(_cursor, "variants");
          final int _cursorIndexOfContextualMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualMeaning");
          final int _cursorIndexOfContextualNuance = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualNuance");
          final int _cursorIndexOfContextualExample = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualExample");
          final int _cursorIndexOfWorkTitleContext = CursorUtil.getColumnIndexOrThrow(_cursor, "workTitleContext");
          final int _cursorIndexOfLastShownAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastShownAt");
          final int _cursorIndexOfNextReviewAt = CursorUtil.getColumnIndexOrThrow(_cursor, "nextReviewAt");
          final int _cursorIndexOfRootId = CursorUtil.getColumnIndexOrThrow(_cursor, "rootId");
          final int _cursorIndexOfSemanticTags = CursorUtil.getColumnIndexOrThrow(_cursor, "semanticTags");
          final int _cursorIndexOfRecognitionBadge = CursorUtil.getColumnIndexOrThrow(_cursor, "recognitionBadge");
          // Every Word in this list has isFavorite set to true, since the WHERE clause admits only
          // rows storing 1.
          final List<Word> _result = new ArrayList<Word>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Word _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpWordNumber;
            _tmpWordNumber = _cursor.getInt(_cursorIndexOfWordNumber);
            final String _tmpTerm;
            _tmpTerm = _cursor.getString(_cursorIndexOfTerm);
            final String _tmpDefinition;
            _tmpDefinition = _cursor.getString(_cursorIndexOfDefinition);
            final String _tmpEtymology;
            _tmpEtymology = _cursor.getString(_cursorIndexOfEtymology);
            final String _tmpUsageNuance;
            _tmpUsageNuance = _cursor.getString(_cursorIndexOfUsageNuance);
            final String _tmpContextSentence;
            _tmpContextSentence = _cursor.getString(_cursorIndexOfContextSentence);
            final long _tmpWorkId;
            _tmpWorkId = _cursor.getLong(_cursorIndexOfWorkId);
            final int _tmpLength;
            _tmpLength = _cursor.getInt(_cursorIndexOfLength);
            final List<String> _tmpSynonyms;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSynonyms);
            _tmpSynonyms = __stringListConverter.toStringList(_tmp);
            final List<String> _tmpAntonyms;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAntonyms);
            _tmpAntonyms = __stringListConverter.toStringList(_tmp_1);
            final List<String> _tmpExamples;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfExamples);
            _tmpExamples = __stringListConverter.toStringList(_tmp_2);
            final boolean _tmpIsLearned;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsLearned);
            _tmpIsLearned = _tmp_3 != 0;
            final boolean _tmpIsFavorite;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_4 != 0;
            final String _tmpLemma;
            _tmpLemma = _cursor.getString(_cursorIndexOfLemma);
            final List<String> _tmpVariants;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfVariants);
            _tmpVariants = __stringListConverter.toStringList(_tmp_5);
            final String _tmpContextualMeaning;
            _tmpContextualMeaning = _cursor.getString(_cursorIndexOfContextualMeaning);
            final String _tmpContextualNuance;
            _tmpContextualNuance = _cursor.getString(_cursorIndexOfContextualNuance);
            final String _tmpContextualExample;
            _tmpContextualExample = _cursor.getString(_cursorIndexOfContextualExample);
            final String _tmpWorkTitleContext;
            _tmpWorkTitleContext = _cursor.getString(_cursorIndexOfWorkTitleContext);
            final long _tmpLastShownAt;
            _tmpLastShownAt = _cursor.getLong(_cursorIndexOfLastShownAt);
            final long _tmpNextReviewAt;
            _tmpNextReviewAt = _cursor.getLong(_cursorIndexOfNextReviewAt);
            final Long _tmpRootId;
            if (_cursor.isNull(_cursorIndexOfRootId)) {
              _tmpRootId = null;
            } else {
              _tmpRootId = _cursor.getLong(_cursorIndexOfRootId);
            }
            final List<String> _tmpSemanticTags;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfSemanticTags);
            _tmpSemanticTags = __stringListConverter.toStringList(_tmp_6);
            final String _tmpRecognitionBadge;
            _tmpRecognitionBadge = _cursor.getString(_cursorIndexOfRecognitionBadge);
            _item = new Word(_tmpId,_tmpWordNumber,_tmpTerm,_tmpDefinition,_tmpEtymology,_tmpUsageNuance,_tmpContextSentence,_tmpWorkId,_tmpLength,_tmpSynonyms,_tmpAntonyms,_tmpExamples,_tmpIsLearned,_tmpIsFavorite,_tmpLemma,_tmpVariants,_tmpContextualMeaning,_tmpContextualNuance,_tmpContextualExample,_tmpWorkTitleContext,_tmpLastShownAt,_tmpNextReviewAt,_tmpRootId,_tmpSemanticTags,_tmpRecognitionBadge);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Picks one word at random from the whole table, or null when the table is empty.
  @Override
  public Object getRandomWord(final Continuation<? super Word> $completion) {
    // ORDER BY RANDOM() gives every row a random key and sorts all rows before LIMIT 1 takes the
    // first, so the cost grows with the size of the table.
    final String _sql = "SELECT * FROM words ORDER BY RANDOM() LIMIT 1";
    // No arguments are bound, and the same SQL yields a different row from one call to the next.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Word>() {
      @Override
      @Nullable
      public Word call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWordNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "wordNumber");
          final int _cursorIndexOfTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "term");
          final int _cursorIndexOfDefinition = CursorUtil.getColumnIndexOrThrow(_cursor, "definition");
          final int _cursorIndexOfEtymology = CursorUtil.getColumnIndexOrThrow(_cursor, "etymology");
          final int _cursorIndexOfUsageNuance = CursorUtil.getColumnIndexOrThrow(_cursor, "usageNuance");
          final int _cursorIndexOfContextSentence = CursorUtil.getColumnIndexOrThrow(_cursor, "contextSentence");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
          final int _cursorIndexOfSynonyms = CursorUtil.getColumnIndexOrThrow(_cursor, "synonyms");
          final int _cursorIndexOfAntonyms = CursorUtil.getColumnIndexOrThrow(_cursor, "antonyms");
          final int _cursorIndexOfExamples = CursorUtil.getColumnIndexOrThrow(_cursor, "examples");
          final int _cursorIndexOfIsLearned = CursorUtil.getColumnIndexOrThrow(_cursor, "isLearned");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfLemma = CursorUtil.getColumnIndexOrThrow(_cursor, "lemma");
          final int _cursorIndexOfVariants = CursorUtil.getColumnIndexOrThrow(_cursor, "variants");
          final int _cursorIndexOfContextualMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualMeaning");
          final int _cursorIndexOfContextualNuance = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualNuance");
          final int _cursorIndexOfContextualExample = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualExample");
          final int _cursorIndexOfWorkTitleContext = CursorUtil.getColumnIndexOrThrow(_cursor, "workTitleContext");
          final int _cursorIndexOfLastShownAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastShownAt");
          final int _cursorIndexOfNextReviewAt = CursorUtil.getColumnIndexOrThrow(_cursor, "nextReviewAt");
          final int _cursorIndexOfRootId = CursorUtil.getColumnIndexOrThrow(_cursor, "rootId");
          final int _cursorIndexOfSemanticTags = CursorUtil.getColumnIndexOrThrow(_cursor, "semanticTags");
          final int _cursorIndexOfRecognitionBadge = CursorUtil.getColumnIndexOrThrow(_cursor, "recognitionBadge");
          final Word _result;
          // A single random row, if there is one, is mapped the same way as in the other
          // single-word lookups.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpWordNumber;
            _tmpWordNumber = _cursor.getInt(_cursorIndexOfWordNumber);
            final String _tmpTerm;
            _tmpTerm = _cursor.getString(_cursorIndexOfTerm);
            final String _tmpDefinition;
            _tmpDefinition = _cursor.getString(_cursorIndexOfDefinition);
            final String _tmpEtymology;
            _tmpEtymology = _cursor.getString(_cursorIndexOfEtymology);
            final String _tmpUsageNuance;
            _tmpUsageNuance = _cursor.getString(_cursorIndexOfUsageNuance);
            final String _tmpContextSentence;
            _tmpContextSentence = _cursor.getString(_cursorIndexOfContextSentence);
            final long _tmpWorkId;
            _tmpWorkId = _cursor.getLong(_cursorIndexOfWorkId);
            final int _tmpLength;
            _tmpLength = _cursor.getInt(_cursorIndexOfLength);
            final List<String> _tmpSynonyms;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSynonyms);
            _tmpSynonyms = __stringListConverter.toStringList(_tmp);
            final List<String> _tmpAntonyms;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAntonyms);
            _tmpAntonyms = __stringListConverter.toStringList(_tmp_1);
            final List<String> _tmpExamples;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfExamples);
            _tmpExamples = __stringListConverter.toStringList(_tmp_2);
            final boolean _tmpIsLearned;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsLearned);
            _tmpIsLearned = _tmp_3 != 0;
            final boolean _tmpIsFavorite;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_4 != 0;
            final String _tmpLemma;
            _tmpLemma = _cursor.getString(_cursorIndexOfLemma);
            final List<String> _tmpVariants;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfVariants);
            _tmpVariants = __stringListConverter.toStringList(_tmp_5);
            final String _tmpContextualMeaning;
            _tmpContextualMeaning = _cursor.getString(_cursorIndexOfContextualMeaning);
            final String _tmpContextualNuance;
            _tmpContextualNuance = _cursor.getString(_cursorIndexOfContextualNuance);
            final String _tmpContextualExample;
            _tmpContextualExample = _cursor.getString(_cursorIndexOfContextualExample);
            final String _tmpWorkTitleContext;
            _tmpWorkTitleContext = _cursor.getString(_cursorIndexOfWorkTitleContext);
            final long _tmpLastShownAt;
            _tmpLastShownAt = _cursor.getLong(_cursorIndexOfLastShownAt);
            final long _tmpNextReviewAt;
            _tmpNextReviewAt = _cursor.getLong(_cursorIndexOfNextReviewAt);
            final Long _tmpRootId;
            if (_cursor.isNull(_cursorIndexOfRootId)) {
              _tmpRootId = null;
            } else {
              _tmpRootId = _cursor.getLong(_cursorIndexOfRootId);
            }
            final List<String> _tmpSemanticTags;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfSemanticTags);
            _tmpSemanticTags = __stringListConverter.toStringList(_tmp_6);
            final String _tmpRecognitionBadge;
            _tmpRecognitionBadge = _cursor.getString(_cursorIndexOfRecognitionBadge);
            _result = new Word(_tmpId,_tmpWordNumber,_tmpTerm,_tmpDefinition,_tmpEtymology,_tmpUsageNuance,_tmpContextSentence,_tmpWorkId,_tmpLength,_tmpSynonyms,_tmpAntonyms,_tmpExamples,_tmpIsLearned,_tmpIsFavorite,_tmpLemma,_tmpVariants,_tmpContextualMeaning,_tmpContextualNuance,_tmpContextualExample,_tmpWorkTitleContext,_tmpLastShownAt,_tmpNextReviewAt,_tmpRootId,_tmpSemanticTags,_tmpRecognitionBadge);
          } else {
            // Null here means the words table has no rows.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Picks a random word whose stored length column equals the given length, or null if no word has
  // that value.
  @Override
  public Object getRandomWordByLength(final int length, final Continuation<? super Word> $completion) {
    // Filters on the stored length column, not on the character count of term. The value is
    // whatever Word.getLength returned when the row was written.
    final String _sql = "SELECT * FROM words WHERE length = ? ORDER BY RANDOM() LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // For example, length 5 binds 5, and only rows whose length column holds 5 can be chosen.
    _statement.bindLong(_argIndex, length);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Word>() {
      @Override
      @Nullable
      public Word call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWordNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "wordNumber");
          final int _cursorIndexOfTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "term");
          final int _cursorIndexOfDefinition = CursorUtil.getColumnIndexOrThrow(_cursor, "definition");
          final int _cursorIndexOfEtymology = CursorUtil.getColumnIndexOrThrow(_cursor, "etymology");
          final int _cursorIndexOfUsageNuance = CursorUtil.getColumnIndexOrThrow(_cursor, "usageNuance");
          final int _cursorIndexOfContextSentence = CursorUtil.getColumnIndexOrThrow(_cursor, "contextSentence");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
          final int _cursorIndexOfSynonyms = CursorUtil.getColumnIndexOrThrow(_cursor, "synonyms");
          final int _cursorIndexOfAntonyms = CursorUtil.getColumnIndexOrThrow(_cursor, "antonyms");
          final int _cursorIndexOfExamples = CursorUtil.getColumnIndexOrThrow(_cursor, "examples");
          final int _cursorIndexOfIsLearned = CursorUtil.getColumnIndexOrThrow(_cursor, "isLearned");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfLemma = CursorUtil.getColumnIndexOrThrow(_cursor, "lemma");
          final int _cursorIndexOfVariants = CursorUtil.getColumnIndexOrThrow(_cursor, "variants");
          final int _cursorIndexOfContextualMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualMeaning");
          final int _cursorIndexOfContextualNuance = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualNuance");
          final int _cursorIndexOfContextualExample = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualExample");
          final int _cursorIndexOfWorkTitleContext = CursorUtil.getColumnIndexOrThrow(_cursor, "workTitleContext");
          final int _cursorIndexOfLastShownAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastShownAt");
          final int _cursorIndexOfNextReviewAt = CursorUtil.getColumnIndexOrThrow(_cursor, "nextReviewAt");
          final int _cursorIndexOfRootId = CursorUtil.getColumnIndexOrThrow(_cursor, "rootId");
          final int _cursorIndexOfSemanticTags = CursorUtil.getColumnIndexOrThrow(_cursor, "semanticTags");
          final int _cursorIndexOfRecognitionBadge = CursorUtil.getColumnIndexOrThrow(_cursor, "recognitionBadge");
          final Word _result;
          // There is at most one row; an empty cursor means no word has the requested length.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpWordNumber;
            _tmpWordNumber = _cursor.getInt(_cursorIndexOfWordNumber);
            final String _tmpTerm;
            _tmpTerm = _cursor.getString(_cursorIndexOfTerm);
            final String _tmpDefinition;
            _tmpDefinition = _cursor.getString(_cursorIndexOfDefinition);
            final String _tmpEtymology;
            _tmpEtymology = _cursor.getString(_cursorIndexOfEtymology);
            final String _tmpUsageNuance;
            _tmpUsageNuance = _cursor.getString(_cursorIndexOfUsageNuance);
            final String _tmpContextSentence;
            _tmpContextSentence = _cursor.getString(_cursorIndexOfContextSentence);
            final long _tmpWorkId;
            _tmpWorkId = _cursor.getLong(_cursorIndexOfWorkId);
            final int _tmpLength;
            _tmpLength = _cursor.getInt(_cursorIndexOfLength);
            final List<String> _tmpSynonyms;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSynonyms);
            _tmpSynonyms = __stringListConverter.toStringList(_tmp);
            final List<String> _tmpAntonyms;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAntonyms);
            _tmpAntonyms = __stringListConverter.toStringList(_tmp_1);
            final List<String> _tmpExamples;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfExamples);
            _tmpExamples = __stringListConverter.toStringList(_tmp_2);
            final boolean _tmpIsLearned;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsLearned);
            _tmpIsLearned = _tmp_3 != 0;
            final boolean _tmpIsFavorite;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_4 != 0;
            final String _tmpLemma;
            _tmpLemma = _cursor.getString(_cursorIndexOfLemma);
            final List<String> _tmpVariants;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfVariants);
            _tmpVariants = __stringListConverter.toStringList(_tmp_5);
            final String _tmpContextualMeaning;
            _tmpContextualMeaning = _cursor.getString(_cursorIndexOfContextualMeaning);
            final String _tmpContextualNuance;
            _tmpContextualNuance = _cursor.getString(_cursorIndexOfContextualNuance);
            final String _tmpContextualExample;
            _tmpContextualExample = _cursor.getString(_cursorIndexOfContextualExample);
            final String _tmpWorkTitleContext;
            _tmpWorkTitleContext = _cursor.getString(_cursorIndexOfWorkTitleContext);
            final long _tmpLastShownAt;
            _tmpLastShownAt = _cursor.getLong(_cursorIndexOfLastShownAt);
            final long _tmpNextReviewAt;
            _tmpNextReviewAt = _cursor.getLong(_cursorIndexOfNextReviewAt);
            final Long _tmpRootId;
            if (_cursor.isNull(_cursorIndexOfRootId)) {
              _tmpRootId = null;
            } else {
              _tmpRootId = _cursor.getLong(_cursorIndexOfRootId);
            }
            final List<String> _tmpSemanticTags;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfSemanticTags);
            _tmpSemanticTags = __stringListConverter.toStringList(_tmp_6);
            final String _tmpRecognitionBadge;
            _tmpRecognitionBadge = _cursor.getString(_cursorIndexOfRecognitionBadge);
            _result = new Word(_tmpId,_tmpWordNumber,_tmpTerm,_tmpDefinition,_tmpEtymology,_tmpUsageNuance,_tmpContextSentence,_tmpWorkId,_tmpLength,_tmpSynonyms,_tmpAntonyms,_tmpExamples,_tmpIsLearned,_tmpIsFavorite,_tmpLemma,_tmpVariants,_tmpContextualMeaning,_tmpContextualNuance,_tmpContextualExample,_tmpWorkTitleContext,_tmpLastShownAt,_tmpNextReviewAt,_tmpRootId,_tmpSemanticTags,_tmpRecognitionBadge);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Chooses the next word to display: a word not yet learned, or a learned word whose review time
  // has arrived, preferring the one shown longest ago. Resolves to null when nothing qualifies.
  @Override
  public Object getNextWidgetWord(final long currentTime,
      final Continuation<? super Word> $completion) {
    // A row qualifies when isLearned is 0, or when isLearned is 1 and nextReviewAt is at or before
    // currentTime. Sorting by lastShownAt in ascending order puts the least recently shown word
    // first, and RANDOM() breaks ties. Example with currentTime 100: A is unlearned with
    // lastShownAt 0; B is unlearned with lastShownAt 0; C is learned with nextReviewAt 50 and
    // lastShownAt 10; D is learned with nextReviewAt 200. D is excluded, and A or B is picked at
    // random ahead of C.
    final String _sql = "SELECT * FROM words WHERE isLearned = 0 OR (isLearned = 1 AND nextReviewAt <= ?) ORDER BY lastShownAt ASC, RANDOM() LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // currentTime must use the same scale as the values written by markWordAsLearnedWithSRS,
    // because the query compares the two directly.
    _statement.bindLong(_argIndex, currentTime);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Runs outside a transaction. This read and any later updateWidgetLastShown call are separate
    // steps, so another write can happen between them.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Word>() {
      @Override
      @Nullable
      public Word call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWordNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "wordNumber");
          final int _cursorIndexOfTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "term");
          final int _cursorIndexOfDefinition = CursorUtil.getColumnIndexOrThrow(_cursor, "definition");
          final int _cursorIndexOfEtymology = CursorUtil.getColumnIndexOrThrow(_cursor, "etymology");
          final int _cursorIndexOfUsageNuance = CursorUtil.getColumnIndexOrThrow(_cursor, "usageNuance");
          final int _cursorIndexOfContextSentence = CursorUtil.getColumnIndexOrThrow(_cursor, "contextSentence");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
          final int _cursorIndexOfSynonyms = CursorUtil.getColumnIndexOrThrow(_cursor, "synonyms");
          final int _cursorIndexOfAntonyms = CursorUtil.getColumnIndexOrThrow(_cursor, "antonyms");
          final int _cursorIndexOfExamples = CursorUtil.getColumnIndexOrThrow(_cursor, "examples");
          final int _cursorIndexOfIsLearned = CursorUtil.getColumnIndexOrThrow(_cursor, "isLearned");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfLemma = CursorUtil.getColumnIndexOrThrow(_cursor, "lemma");
          final int _cursorIndexOfVariants = CursorUtil.getColumnIndexOrThrow(_cursor, "variants");
          final int _cursorIndexOfContextualMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualMeaning");
          final int _cursorIndexOfContextualNuance = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualNuance");
          final int _cursorIndexOfContextualExample = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualExample");
          final int _cursorIndexOfWorkTitleContext = CursorUtil.getColumnIndexOrThrow(_cursor, "workTitleContext");
          final int _cursorIndexOfLastShownAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastShownAt");
          final int _cursorIndexOfNextReviewAt = CursorUtil.getColumnIndexOrThrow(_cursor, "nextReviewAt");
          final int _cursorIndexOfRootId = CursorUtil.getColumnIndexOrThrow(_cursor, "rootId");
          final int _cursorIndexOfSemanticTags = CursorUtil.getColumnIndexOrThrow(_cursor, "semanticTags");
          final int _cursorIndexOfRecognitionBadge = CursorUtil.getColumnIndexOrThrow(_cursor, "recognitionBadge");
          final Word _result;
          // Once updateWidgetLastShown stamps the returned word with a timestamp larger than the
          // others, the next call sorts it behind them. This rotates the selection among the
          // eligible words.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpWordNumber;
            _tmpWordNumber = _cursor.getInt(_cursorIndexOfWordNumber);
            final String _tmpTerm;
            _tmpTerm = _cursor.getString(_cursorIndexOfTerm);
            final String _tmpDefinition;
            _tmpDefinition = _cursor.getString(_cursorIndexOfDefinition);
            final String _tmpEtymology;
            _tmpEtymology = _cursor.getString(_cursorIndexOfEtymology);
            final String _tmpUsageNuance;
            _tmpUsageNuance = _cursor.getString(_cursorIndexOfUsageNuance);
            final String _tmpContextSentence;
            _tmpContextSentence = _cursor.getString(_cursorIndexOfContextSentence);
            final long _tmpWorkId;
            _tmpWorkId = _cursor.getLong(_cursorIndexOfWorkId);
            final int _tmpLength;
            _tmpLength = _cursor.getInt(_cursorIndexOfLength);
            final List<String> _tmpSynonyms;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSynonyms);
            _tmpSynonyms = __stringListConverter.toStringList(_tmp);
            final List<String> _tmpAntonyms;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAntonyms);
            _tmpAntonyms = __stringListConverter.toStringList(_tmp_1);
            final List<String> _tmpExamples;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfExamples);
            _tmpExamples = __stringListConverter.toStringList(_tmp_2);
            final boolean _tmpIsLearned;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsLearned);
            _tmpIsLearned = _tmp_3 != 0;
            final boolean _tmpIsFavorite;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_4 != 0;
            final String _tmpLemma;
            _tmpLemma = _cursor.getString(_cursorIndexOfLemma);
            final List<String> _tmpVariants;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfVariants);
            _tmpVariants = __stringListConverter.toStringList(_tmp_5);
            final String _tmpContextualMeaning;
            _tmpContextualMeaning = _cursor.getString(_cursorIndexOfContextualMeaning);
            final String _tmpContextualNuance;
            _tmpContextualNuance = _cursor.getString(_cursorIndexOfContextualNuance);
            final String _tmpContextualExample;
            _tmpContextualExample = _cursor.getString(_cursorIndexOfContextualExample);
            final String _tmpWorkTitleContext;
            _tmpWorkTitleContext = _cursor.getString(_cursorIndexOfWorkTitleContext);
            final long _tmpLastShownAt;
            _tmpLastShownAt = _cursor.getLong(_cursorIndexOfLastShownAt);
            final long _tmpNextReviewAt;
            _tmpNextReviewAt = _cursor.getLong(_cursorIndexOfNextReviewAt);
            final Long _tmpRootId;
            if (_cursor.isNull(_cursorIndexOfRootId)) {
              _tmpRootId = null;
            } else {
              _tmpRootId = _cursor.getLong(_cursorIndexOfRootId);
            }
            final List<String> _tmpSemanticTags;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfSemanticTags);
            _tmpSemanticTags = __stringListConverter.toStringList(_tmp_6);
            final String _tmpRecognitionBadge;
            _tmpRecognitionBadge = _cursor.getString(_cursorIndexOfRecognitionBadge);
            _result = new Word(_tmpId,_tmpWordNumber,_tmpTerm,_tmpDefinition,_tmpEtymology,_tmpUsageNuance,_tmpContextSentence,_tmpWorkId,_tmpLength,_tmpSynonyms,_tmpAntonyms,_tmpExamples,_tmpIsLearned,_tmpIsFavorite,_tmpLemma,_tmpVariants,_tmpContextualMeaning,_tmpContextualNuance,_tmpContextualExample,_tmpWorkTitleContext,_tmpLastShownAt,_tmpNextReviewAt,_tmpRootId,_tmpSemanticTags,_tmpRecognitionBadge);
          } else {
            // Null when the table is empty, or when every word is learned and all of their review
            // times lie after currentTime.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Looks up one etymological root by id, or null if none exists.
  @Override
  public Object getRootById(final long id, final Continuation<? super EtymologicalRoot> $completion) {
    // Reads the separate etymological_roots table. A Word refers to a root only through its
    // nullable rootId value, and no join is performed here.
    final String _sql = "SELECT * FROM etymological_roots WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<EtymologicalRoot>() {
      @Override
      @Nullable
      public EtymologicalRoot call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "root");
          final int _cursorIndexOfLanguageOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "languageOrigin");
          // Only the four root columns are resolved, each by name, and a missing one throws.
          final int _cursorIndexOfCoreMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "coreMeaning");
          final EtymologicalRoot _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpRoot;
            _tmpRoot = _cursor.getString(_cursorIndexOfRoot);
            final String _tmpLanguageOrigin;
            _tmpLanguageOrigin = _cursor.getString(_cursorIndexOfLanguageOrigin);
            final String _tmpCoreMeaning;
            _tmpCoreMeaning = _cursor.getString(_cursorIndexOfCoreMeaning);
            // Constructor arguments follow the order id, root, languageOrigin, coreMeaning, the
            // same order the insertion adapter binds them in.
            _result = new EtymologicalRoot(_tmpId,_tmpRoot,_tmpLanguageOrigin,_tmpCoreMeaning);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns all the words linked to one root, sorted by term, as a one-time list rather than a
  // Flow.
  @Override
  public Object getWordsByRootId(final long rootId, final Continuation<? super List<Word>> $completion) {
    // Rows whose rootId is NULL never match, because NULL = ? is never true in SQL.
    final String _sql = "SELECT * FROM words WHERE rootId = ? ORDER BY term COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The root id is bound as a long, matching the Long stored in rootId.
    _statement.bindLong(_argIndex, rootId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // A one-shot read with a cancellation signal; later changes to words are not reflected in the
    // returned list.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Word>>() {
      @Override
      @NonNull
      public List<Word> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWordNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "wordNumber");
          final int _cursorIndexOfTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "term");
          final int _cursorIndexOfDefinition = CursorUtil.getColumnIndexOrThrow(_cursor, "definition");
          final int _cursorIndexOfEtymology = CursorUtil.getColumnIndexOrThrow(_cursor, "etymology");
          final int _cursorIndexOfUsageNuance = CursorUtil.getColumnIndexOrThrow(_cursor, "usageNuance");
          final int _cursorIndexOfContextSentence = CursorUtil.getColumnIndexOrThrow(_cursor, "contextSentence");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
          final int _cursorIndexOfSynonyms = CursorUtil.getColumnIndexOrThrow(_cursor, "synonyms");
          final int _cursorIndexOfAntonyms = CursorUtil.getColumnIndexOrThrow(_cursor, "antonyms");
          final int _cursorIndexOfExamples = CursorUtil.getColumnIndexOrThrow(_cursor, "examples");
          final int _cursorIndexOfIsLearned = CursorUtil.getColumnIndexOrThrow(_cursor, "isLearned");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfLemma = CursorUtil.getColumnIndexOrThrow(_cursor, "lemma");
          final int _cursorIndexOfVariants = CursorUtil.getColumnIndexOrThrow(_cursor, "variants");
          final int _cursorIndexOfContextualMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualMeaning");
          final int _cursorIndexOfContextualNuance = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualNuance");
          final int _cursorIndexOfContextualExample = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualExample");
          final int _cursorIndexOfWorkTitleContext = CursorUtil.getColumnIndexOrThrow(_cursor, "workTitleContext");
          final int _cursorIndexOfLastShownAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastShownAt");
          final int _cursorIndexOfNextReviewAt = CursorUtil.getColumnIndexOrThrow(_cursor, "nextReviewAt");
          final int _cursorIndexOfRootId = CursorUtil.getColumnIndexOrThrow(_cursor, "rootId");
          final int _cursorIndexOfSemanticTags = CursorUtil.getColumnIndexOrThrow(_cursor, "semanticTags");
          final int _cursorIndexOfRecognitionBadge = CursorUtil.getColumnIndexOrThrow(_cursor, "recognitionBadge");
          // An unknown rootId yields an empty list, not null.
          final List<Word> _result = new ArrayList<Word>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Word _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpWordNumber;
            _tmpWordNumber = _cursor.getInt(_cursorIndexOfWordNumber);
            final String _tmpTerm;
            _tmpTerm = _cursor.getString(_cursorIndexOfTerm);
            final String _tmpDefinition;
            _tmpDefinition = _cursor.getString(_cursorIndexOfDefinition);
            final String _tmpEtymology;
            _tmpEtymology = _cursor.getString(_cursorIndexOfEtymology);
            final String _tmpUsageNuance;
            _tmpUsageNuance = _cursor.getString(_cursorIndexOfUsageNuance);
            final String _tmpContextSentence;
            _tmpContextSentence = _cursor.getString(_cursorIndexOfContextSentence);
            final long _tmpWorkId;
            _tmpWorkId = _cursor.getLong(_cursorIndexOfWorkId);
            final int _tmpLength;
            _tmpLength = _cursor.getInt(_cursorIndexOfLength);
            final List<String> _tmpSynonyms;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSynonyms);
            _tmpSynonyms = __stringListConverter.toStringList(_tmp);
            final List<String> _tmpAntonyms;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAntonyms);
            _tmpAntonyms = __stringListConverter.toStringList(_tmp_1);
            final List<String> _tmpExamples;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfExamples);
            _tmpExamples = __stringListConverter.toStringList(_tmp_2);
            final boolean _tmpIsLearned;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsLearned);
            _tmpIsLearned = _tmp_3 != 0;
            final boolean _tmpIsFavorite;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_4 != 0;
            final String _tmpLemma;
            _tmpLemma = _cursor.getString(_cursorIndexOfLemma);
            final List<String> _tmpVariants;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfVariants);
            _tmpVariants = __stringListConverter.toStringList(_tmp_5);
            final String _tmpContextualMeaning;
            _tmpContextualMeaning = _cursor.getString(_cursorIndexOfContextualMeaning);
            final String _tmpContextualNuance;
            _tmpContextualNuance = _cursor.getString(_cursorIndexOfContextualNuance);
            final String _tmpContextualExample;
            _tmpContextualExample = _cursor.getString(_cursorIndexOfContextualExample);
            final String _tmpWorkTitleContext;
            _tmpWorkTitleContext = _cursor.getString(_cursorIndexOfWorkTitleContext);
            final long _tmpLastShownAt;
            _tmpLastShownAt = _cursor.getLong(_cursorIndexOfLastShownAt);
            final long _tmpNextReviewAt;
            _tmpNextReviewAt = _cursor.getLong(_cursorIndexOfNextReviewAt);
            final Long _tmpRootId;
            if (_cursor.isNull(_cursorIndexOfRootId)) {
              _tmpRootId = null;
            } else {
              _tmpRootId = _cursor.getLong(_cursorIndexOfRootId);
            }
            final List<String> _tmpSemanticTags;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfSemanticTags);
            _tmpSemanticTags = __stringListConverter.toStringList(_tmp_6);
            final String _tmpRecognitionBadge;
            _tmpRecognitionBadge = _cursor.getString(_cursorIndexOfRecognitionBadge);
            _item = new Word(_tmpId,_tmpWordNumber,_tmpTerm,_tmpDefinition,_tmpEtymology,_tmpUsageNuance,_tmpContextSentence,_tmpWorkId,_tmpLength,_tmpSynonyms,_tmpAntonyms,_tmpExamples,_tmpIsLearned,_tmpIsFavorite,_tmpLemma,_tmpVariants,_tmpContextualMeaning,_tmpContextualNuance,_tmpContextualExample,_tmpWorkTitleContext,_tmpLastShownAt,_tmpNextReviewAt,_tmpRootId,_tmpSemanticTags,_tmpRecognitionBadge);
            _result.add(_item);
          }
          // The list comes back in ORDER BY term COLLATE NOCASE order, the same as the Flow-based
          // listings.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Reports the converter classes that must be supplied to the database from outside. The empty
  // list means this DAO needs none, because StringListConverter is created directly in the field
  // above.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
