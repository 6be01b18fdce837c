/*
 * Implements catalog storage on Room for four kinds of row: works, their chapters, one
 * reading-progress row per work, and glossary terms. Writes go through INSERT OR REPLACE adapters
 * or shared UPDATE/DELETE statements, each inside its own database transaction run by
 * CoroutinesRoom.execute. The caller's coroutine suspends until the write commits. One-shot reads
 * also suspend and carry a CancellationSignal, while the Flow reads keep their bound query and run
 * it again whenever a table they name changes. Every read maps cursor columns back to model fields
 * by column name, turns 0/1 integers into booleans and turns the stored type name back into a
 * WorkType.
 */
package com.selroren.app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selroren.app.data.model.LiteraryGlossary;
import com.selroren.app.data.model.ReadingProgress;
import com.selroren.app.data.model.WorkChapter;
import com.selroren.app.data.model.WorkItem;
import com.selroren.app.data.model.WorkType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * All methods share the single database handle and the adapters and statements built in the
 * constructor. Those objects are created once per DAO instance and reused by every call of the
 * method they serve.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CatalogDao_Impl implements CatalogDao {
  // Database that every transaction and query runs on. Its invalidation tracker is what tells the
  // Flow reads below that a table changed.
  private final RoomDatabase __db;

  // Each adapter pairs a fixed INSERT OR REPLACE text with a bind method that fills its ? marks in
  // column order. A new column must be added in both places, at the same position.
  private final EntityInsertionAdapter<WorkItem> __insertionAdapterOfWorkItem;

  private final EntityInsertionAdapter<WorkChapter> __insertionAdapterOfWorkChapter;

  private final EntityInsertionAdapter<ReadingProgress> __insertionAdapterOfReadingProgress;

  private final EntityInsertionAdapter<LiteraryGlossary> __insertionAdapterOfLiteraryGlossary;

  // Each shared statement compiles its fixed SQL once. A method takes it with acquire and gives it
  // back with release, so every user must release it in a finally block to keep it reusable.
  private final SharedSQLiteStatement __preparedStmtOfUpdateDownloadState;

  private final SharedSQLiteStatement __preparedStmtOfDeleteChaptersForWork;

  private final SharedSQLiteStatement __preparedStmtOfUpdateGlossaryWidgetLastShown;

  private final SharedSQLiteStatement __preparedStmtOfMarkGlossaryTermAsLearnedWithSRS;

  // Binding is by position: each bind list below follows the column list of its INSERT text. Some
  // columns are named differently from the model field they hold: works.authorName holds author,
  // work_chapters.orderIndex holds chapterIndex, literary_glossary.lastWidgetShownBriefing holds
  // lastShownAt and literary_glossary.srsLevel holds nextReviewAt.
  public CatalogDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkItem = new EntityInsertionAdapter<WorkItem>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The id is kept as given (ids come from the server); OR REPLACE rewrites the whole row,
        // including isDownloaded and isFavoriteWork.
        return "INSERT OR REPLACE INTO `works` (`id`,`title`,`authorName`,`epochOrCategory`,`synopsis`,`moral`,`wordCount`,`estimatedSizeKb`,`totalChapters`,`workType`,`isDownloaded`,`isFavoriteWork`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final WorkItem entity) {
        // workType is stored by its enum name; booleans are stored as 1 or 0.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getTitle());
        statement.bindString(3, entity.getAuthor());
        statement.bindString(4, entity.getEpochOrCategory());
        statement.bindString(5, entity.getSynopsis());
        statement.bindString(6, entity.getMoral());
        statement.bindLong(7, entity.getWordCount());
        statement.bindLong(8, entity.getEstimatedSizeKb());
        statement.bindLong(9, entity.getTotalChapters());
        // The enum goes through __WorkType_enumToString. A constant other than the two it knows
        // throws here, and the whole insertWorks batch is rolled back.
        statement.bindString(10, __WorkType_enumToString(entity.getWorkType()));
        final int _tmp = entity.isDownloaded() ? 1 : 0;
        statement.bindLong(11, _tmp);
        final int _tmp_1 = entity.isFavoriteWork() ? 1 : 0;
        statement.bindLong(12, _tmp_1);
      }
    };
    // A chapter row carries its own id and the id of its work. OR REPLACE makes a chapter that
    // clashes with an existing key overwrite the old row rather than fail the batch.
    this.__insertionAdapterOfWorkChapter = new EntityInsertionAdapter<WorkChapter>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `work_chapters` (`id`,`workId`,`orderIndex`,`title`,`content`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final WorkChapter entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getWorkId());
        statement.bindLong(3, entity.getChapterIndex());
        statement.bindString(4, entity.getTitle());
        statement.bindString(5, entity.getContent());
      }
    };
    this.__insertionAdapterOfReadingProgress = new EntityInsertionAdapter<ReadingProgress>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // workId is the primary key, so a work keeps one progress row and each save replaces it.
        return "INSERT OR REPLACE INTO `reading_progress` (`workId`,`lastPageOrChapter`,`scrollOffset`,`lastReadTimestamp`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ReadingProgress entity) {
        statement.bindLong(1, entity.getWorkId());
        statement.bindLong(2, entity.getLastPageOrChapter());
        statement.bindLong(3, entity.getScrollOffset());
        statement.bindLong(4, entity.getLastReadTimestamp());
      }
    };
    this.__insertionAdapterOfLiteraryGlossary = new EntityInsertionAdapter<LiteraryGlossary>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // chapterIndex is not in the list, so a written row takes its default of 0.
        return "INSERT OR REPLACE INTO `literary_glossary` (`id`,`workId`,`term`,`contextualMeaning`,`contextualNuance`,`contextualExample`,`workTitleContext`,`isLearned`,`lastWidgetShownBriefing`,`srsLevel`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LiteraryGlossary entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getWorkId());
        statement.bindString(3, entity.getTerm());
        statement.bindString(4, entity.getContextualMeaning());
        statement.bindString(5, entity.getContextualNuance());
        statement.bindString(6, entity.getContextualExample());
        statement.bindString(7, entity.getWorkTitleContext());
        final int _tmp = entity.isLearned() ? 1 : 0;
        statement.bindLong(8, _tmp);
        statement.bindLong(9, entity.getLastShownAt());
        statement.bindLong(10, entity.getNextReviewAt());
      }
    };
    // Changes only isDownloaded. The rest of the row, including isFavoriteWork, is left as it is,
    // unlike an insertWorks call, which rewrites the whole row.
    this.__preparedStmtOfUpdateDownloadState = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE works SET isDownloaded = ? WHERE id = ?";
        return _query;
      }
    };
    // Removes every chapter of one work in one statement. insertChapters only adds or overwrites
    // rows, so chapters missing from a newer list stay until this runs.
    this.__preparedStmtOfDeleteChaptersForWork = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM work_chapters WHERE workId = ?";
        return _query;
      }
    };
    // Touches only the shown time. isLearned and srsLevel keep their values.
    this.__preparedStmtOfUpdateGlossaryWidgetLastShown = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE literary_glossary SET lastWidgetShownBriefing = ? WHERE id = ?";
        return _query;
      }
    };
    // isLearned is fixed to 1 in the SQL text and only srsLevel and the id are bound, so this
    // statement can set the learned flag but never clear it.
    this.__preparedStmtOfMarkGlossaryTermAsLearnedWithSRS = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE literary_glossary SET isLearned = 1, srsLevel = ? WHERE id = ?";
        return _query;
      }
    };
  }

  // The whole list is written in one transaction; if any row fails, none is kept.
  @Override
  public Object insertWorks(final List<WorkItem> works,
      final Continuation<? super Unit> $completion) {
    // The true flag makes CoroutinesRoom run the block on Room's transaction dispatcher, or
    // directly if the thread is already in a transaction. The caller resumes with Unit once it
    // returns.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // insert(list) binds and executes the statement once per element in list order. If two
          // entries clash on a unique key, the later one is what stays in the table.
          __insertionAdapterOfWorkItem.insert(works);
          // Success is marked only after insert returns, which makes the commit conditional. The
          // endTransaction in finally then commits, or rolls back if this line was never reached
          // because an element threw.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Same all-or-nothing transaction as insertWorks. An empty list commits an empty transaction and
  // leaves the table unchanged.
  @Override
  public Object insertChapters(final List<WorkChapter> chapters,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfWorkChapter.insert(chapters);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Writes one progress object. Because OR REPLACE overwrites, the last save wins whatever its
  // lastReadTimestamp, even if an earlier save held a later time.
  @Override
  public Object saveReadingProgress(final ReadingProgress progress,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfReadingProgress.insert(progress);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Replacing a glossary row also overwrites isLearned, the shown time and srsLevel with the
  // values in the model. Re-inserting a term therefore resets those three fields to whatever the
  // caller passes, including a term already marked learned.
  @Override
  public Object insertGlossary(final List<LiteraryGlossary> glossary,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfLiteraryGlossary.insert(glossary);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Writes isDownloaded as 1 or 0 for one work; an id with no row changes nothing.
  @Override
  public Object updateDownloadState(final long workId, final boolean isDownloaded,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloadState.acquire();
        // Parameters are bound before the transaction starts. Mark 1 gets the flag as 1 or 0 and
        // mark 2 the work id, in the order the ? marks appear in "SET isDownloaded = ? WHERE id =
        // ?".
        int _argIndex = 1;
        final int _tmp = isDownloaded ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, workId);
        // The outer finally releases the statement even when the update or the transaction throws,
        // so the next call can acquire it again.
        try {
          __db.beginTransaction();
          try {
            // The count of changed rows is discarded, so the caller cannot tell whether any work
            // had this id.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateDownloadState.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteChaptersForWork(final long workId,
      final Continuation<? super Unit> $completion) {
    // A work with no chapters deletes nothing and still completes normally with Unit.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChaptersForWork.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, workId);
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
          __preparedStmtOfDeleteChaptersForWork.release(_stmt);
        }
      }
    }, $completion);
  }

  // The statement text depends on the list size, so it is built and compiled on each call, with one
  // placeholder per id. An empty list gives "NOT IN ()", which SQLite accepts and which deletes
  // every work.
  @Override
  public Object deleteStaleWorks(final List<Long> activeRemoteIds,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM works WHERE id NOT IN (");
        final int _inputSize = activeRemoteIds.size();
        // appendPlaceholders writes one ? per id, separated by commas. For ids [4, 9] the finished
        // text is DELETE FROM works WHERE id NOT IN (?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Ids are bound from index 1 in list order, so the i-th id fills the i-th mark. The index
        // advances once per element, null or not.
        for (Long _item : activeRemoteIds) {
          // A null element binds SQL NULL. Under SQL's three-valued logic, id NOT IN (4, NULL) is
          // false for id 4 and unknown for any other id. A list holding any null therefore deletes
          // no row at all.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        // The statement is built and fully bound before the transaction begins, so a failure while
        // compiling or binding leaves the database untouched.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Parameter 1 is the timestamp and 2 the id, as in "SET lastWidgetShownBriefing = ? WHERE id = ?".
  @Override
  public Object updateGlossaryWidgetLastShown(final long id, final long timestamp,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Acquire, bind and release follow the same pattern as updateDownloadState. The row count
        // is discarded here too, so an unknown id completes silently.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGlossaryWidgetLastShown.acquire();
        int _argIndex = 1;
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
          __preparedStmtOfUpdateGlossaryWidgetLastShown.release(_stmt);
        }
      }
    }, $completion);
  }

  // Sets isLearned to 1 and stores the next review time in srsLevel, in one statement.
  @Override
  public Object markGlossaryTermAsLearnedWithSRS(final long id, final long nextReviewTimestamp,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkGlossaryTermAsLearnedWithSRS.acquire();
        int _argIndex = 1;
        // The next review time fills mark 1 because srsLevel = ? comes before id = ? in the SQL
        // text. Swapping the two binds would write the id into srsLevel.
        _stmt.bindLong(_argIndex, nextReviewTimestamp);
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
          __preparedStmtOfMarkGlossaryTermAsLearnedWithSRS.release(_stmt);
        }
      }
    }, $completion);
  }

  // Re-runs each time the `works` table changes.
  @Override
  public Flow<List<WorkItem>> getAllWorks() {
    // Works are sorted by author, then by title within one author. The query object is created
    // once here and reused for every run of the flow.
    final String _sql = "SELECT * FROM works ORDER BY authorName ASC, title ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only works is named here, so changes to chapters, progress or glossary terms do not produce
    // a new list. Any committed write to works does, including updateDownloadState and
    // deleteStaleWorks.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"works"}, new Callable<List<WorkItem>>() {
      @Override
      @NonNull
      public List<WorkItem> call() throws Exception {
        // The query runs once per emission with no cancellation signal. The cursor is closed in
        // finally even when mapping a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
          // throws IllegalArgumentException when the result has no such column, so a renamed
          // column fails on the first read instead of mapping the wrong values.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
          final int _cursorIndexOfEpochOrCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "epochOrCategory");
          final int _cursorIndexOfSynopsis = CursorUtil.getColumnIndexOrThrow(_cursor, "synopsis");
          final int _cursorIndexOfMoral = CursorUtil.getColumnIndexOrThrow(_cursor, "moral");
          final int _cursorIndexOfWordCount = CursorUtil.getColumnIndexOrThrow(_cursor, "wordCount");
          final int _cursorIndexOfEstimatedSizeKb = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedSizeKb");
          final int _cursorIndexOfTotalChapters = CursorUtil.getColumnIndexOrThrow(_cursor, "totalChapters");
          final int _cursorIndexOfWorkType = CursorUtil.getColumnIndexOrThrow(_cursor, "workType");
          final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
          final int _cursorIndexOfIsFavoriteWork = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavoriteWork");
          // The list is sized to the row count so it does not grow while filling. An empty table
          // gives an empty list, not null.
          final List<WorkItem> _result = new ArrayList<WorkItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WorkItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpAuthor;
            _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
            final String _tmpEpochOrCategory;
            _tmpEpochOrCategory = _cursor.getString(_cursorIndexOfEpochOrCategory);
            final String _tmpSynopsis;
            _tmpSynopsis = _cursor.getString(_cursorIndexOfSynopsis);
            final String _tmpMoral;
            _tmpMoral = _cursor.getString(_cursorIndexOfMoral);
            final int _tmpWordCount;
            _tmpWordCount = _cursor.getInt(_cursorIndexOfWordCount);
            final int _tmpEstimatedSizeKb;
            _tmpEstimatedSizeKb = _cursor.getInt(_cursorIndexOfEstimatedSizeKb);
            final int _tmpTotalChapters;
            _tmpTotalChapters = _cursor.getInt(_cursorIndexOfTotalChapters);
            final WorkType _tmpWorkType;
            // A stored type text that is not one of the two known names throws here. One such row
            // makes the whole query fail rather than being skipped.
            _tmpWorkType = __WorkType_stringToEnum(_cursor.getString(_cursorIndexOfWorkType));
            final boolean _tmpIsDownloaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDownloaded);
            // Any non-zero value reads as true, so a stored 2 would also count as downloaded.
            _tmpIsDownloaded = _tmp != 0;
            final boolean _tmpIsFavoriteWork;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavoriteWork);
            _tmpIsFavoriteWork = _tmp_1 != 0;
            // The arguments follow the constructor's parameter order, which is the same order as
            // the INSERT column list in the adapter.
            _item = new WorkItem(_tmpId,_tmpTitle,_tmpAuthor,_tmpEpochOrCategory,_tmpSynopsis,_tmpMoral,_tmpWordCount,_tmpEstimatedSizeKb,_tmpTotalChapters,_tmpWorkType,_tmpIsDownloaded,_tmpIsFavoriteWork);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The flow runs the same bound query after every change, so the query object cannot be
      // released after one run. It goes back to Room's pool only when this callable is finalized
      // by the garbage collector.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<WorkItem>> getDownloadedWorks() {
    // Only rows whose isDownloaded is exactly 1 match, and they are sorted by title alone, unlike
    // getAllWorks. The list re-emits when updateDownloadState changes a flag, since that writes to
    // works.
    final String _sql = "SELECT * FROM works WHERE isDownloaded = 1 ORDER BY title ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"works"}, new Callable<List<WorkItem>>() {
      @Override
      @NonNull
      public List<WorkItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
          final int _cursorIndexOfEpochOrCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "epochOrCategory");
          final int _cursorIndexOfSynopsis = CursorUtil.getColumnIndexOrThrow(_cursor, "synopsis");
          final int _cursorIndexOfMoral = CursorUtil.getColumnIndexOrThrow(_cursor, "moral");
          final int _cursorIndexOfWordCount = CursorUtil.getColumnIndexOrThrow(_cursor, "wordCount");
          final int _cursorIndexOfEstimatedSizeKb = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedSizeKb");
          final int _cursorIndexOfTotalChapters = CursorUtil.getColumnIndexOrThrow(_cursor, "totalChapters");
          final int _cursorIndexOfWorkType = CursorUtil.getColumnIndexOrThrow(_cursor, "workType");
          final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
          final int _cursorIndexOfIsFavoriteWork = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavoriteWork");
          final List<WorkItem> _result = new ArrayList<WorkItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WorkItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpAuthor;
            _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
            final String _tmpEpochOrCategory;
            _tmpEpochOrCategory = _cursor.getString(_cursorIndexOfEpochOrCategory);
            final String _tmpSynopsis;
            _tmpSynopsis = _cursor.getString(_cursorIndexOfSynopsis);
            final String _tmpMoral;
            _tmpMoral = _cursor.getString(_cursorIndexOfMoral);
            final int _tmpWordCount;
            _tmpWordCount = _cursor.getInt(_cursorIndexOfWordCount);
            final int _tmpEstimatedSizeKb;
            _tmpEstimatedSizeKb = _cursor.getInt(_cursorIndexOfEstimatedSizeKb);
            final int _tmpTotalChapters;
            _tmpTotalChapters = _cursor.getInt(_cursorIndexOfTotalChapters);
            final WorkType _tmpWorkType;
            _tmpWorkType = __WorkType_stringToEnum(_cursor.getString(_cursorIndexOfWorkType));
            final boolean _tmpIsDownloaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDownloaded);
            _tmpIsDownloaded = _tmp != 0;
            final boolean _tmpIsFavoriteWork;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavoriteWork);
            _tmpIsFavoriteWork = _tmp_1 != 0;
            _item = new WorkItem(_tmpId,_tmpTitle,_tmpAuthor,_tmpEpochOrCategory,_tmpSynopsis,_tmpMoral,_tmpWordCount,_tmpEstimatedSizeKb,_tmpTotalChapters,_tmpWorkType,_tmpIsDownloaded,_tmpIsFavoriteWork);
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

  // Observes both tables the query reads, so a glossary insert also emits a new list.
  @Override
  public Flow<List<WorkItem>> getDownloadedWorksWithGlossary() {
    // The query has no ORDER BY, so row order is left to SQLite. DISTINCT drops repeated work ids
    // from the subquery, and the outer IN matches each downloaded work once either way.
    final String _sql = "SELECT * FROM works WHERE isDownloaded = 1 AND id IN (SELECT DISTINCT workId FROM literary_glossary)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"works", "literary_glossary"}, new Callable<List<WorkItem>>() {
      @Override
      @NonNull
      public List<WorkItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
          final int _cursorIndexOfEpochOrCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "epochOrCategory");
          final int _cursorIndexOfSynopsis = CursorUtil.getColumnIndexOrThrow(_cursor, "synopsis");
          final int _cursorIndexOfMoral = CursorUtil.getColumnIndexOrThrow(_cursor, "moral");
          final int _cursorIndexOfWordCount = CursorUtil.getColumnIndexOrThrow(_cursor, "wordCount");
          final int _cursorIndexOfEstimatedSizeKb = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedSizeKb");
          final int _cursorIndexOfTotalChapters = CursorUtil.getColumnIndexOrThrow(_cursor, "totalChapters");
          final int _cursorIndexOfWorkType = CursorUtil.getColumnIndexOrThrow(_cursor, "workType");
          final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
          final int _cursorIndexOfIsFavoriteWork = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavoriteWork");
          final List<WorkItem> _result = new ArrayList<WorkItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WorkItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpAuthor;
            _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
            final String _tmpEpochOrCategory;
            _tmpEpochOrCategory = _cursor.getString(_cursorIndexOfEpochOrCategory);
            final String _tmpSynopsis;
            _tmpSynopsis = _cursor.getString(_cursorIndexOfSynopsis);
            final String _tmpMoral;
            _tmpMoral = _cursor.getString(_cursorIndexOfMoral);
            final int _tmpWordCount;
            _tmpWordCount = _cursor.getInt(_cursorIndexOfWordCount);
            final int _tmpEstimatedSizeKb;
            _tmpEstimatedSizeKb = _cursor.getInt(_cursorIndexOfEstimatedSizeKb);
            final int _tmpTotalChapters;
            _tmpTotalChapters = _cursor.getInt(_cursorIndexOfTotalChapters);
            final WorkType _tmpWorkType;
            _tmpWorkType = __WorkType_stringToEnum(_cursor.getString(_cursorIndexOfWorkType));
            final boolean _tmpIsDownloaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDownloaded);
            _tmpIsDownloaded = _tmp != 0;
            final boolean _tmpIsFavoriteWork;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavoriteWork);
            _tmpIsFavoriteWork = _tmp_1 != 0;
            _item = new WorkItem(_tmpId,_tmpTitle,_tmpAuthor,_tmpEpochOrCategory,_tmpSynopsis,_tmpMoral,_tmpWordCount,_tmpEstimatedSizeKb,_tmpTotalChapters,_tmpWorkType,_tmpIsDownloaded,_tmpIsFavoriteWork);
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

  @Override
  public Object getWorkById(final long id, final Continuation<? super WorkItem> $completion) {
    // A one-shot read that returns the row as it stands at call time. It does not follow later
    // changes.
    final String _sql = "SELECT * FROM works WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The signal lets Room cancel the running query if the calling coroutine is cancelled while it
    // waits.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag means a plain read, not wrapped in a transaction, run on Room's query
    // dispatcher.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<WorkItem>() {
      @Override
      @Nullable
      public WorkItem call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
          final int _cursorIndexOfEpochOrCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "epochOrCategory");
          final int _cursorIndexOfSynopsis = CursorUtil.getColumnIndexOrThrow(_cursor, "synopsis");
          final int _cursorIndexOfMoral = CursorUtil.getColumnIndexOrThrow(_cursor, "moral");
          final int _cursorIndexOfWordCount = CursorUtil.getColumnIndexOrThrow(_cursor, "wordCount");
          final int _cursorIndexOfEstimatedSizeKb = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedSizeKb");
          final int _cursorIndexOfTotalChapters = CursorUtil.getColumnIndexOrThrow(_cursor, "totalChapters");
          final int _cursorIndexOfWorkType = CursorUtil.getColumnIndexOrThrow(_cursor, "workType");
          final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
          final int _cursorIndexOfIsFavoriteWork = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavoriteWork");
          final WorkItem _result;
          // moveToFirst is false when no row has this id, which gives the null result below. If
          // more than one row matched, only the first would be read.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpAuthor;
            _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
            final String _tmpEpochOrCategory;
            _tmpEpochOrCategory = _cursor.getString(_cursorIndexOfEpochOrCategory);
            final String _tmpSynopsis;
            _tmpSynopsis = _cursor.getString(_cursorIndexOfSynopsis);
            final String _tmpMoral;
            _tmpMoral = _cursor.getString(_cursorIndexOfMoral);
            final int _tmpWordCount;
            _tmpWordCount = _cursor.getInt(_cursorIndexOfWordCount);
            final int _tmpEstimatedSizeKb;
            _tmpEstimatedSizeKb = _cursor.getInt(_cursorIndexOfEstimatedSizeKb);
            final int _tmpTotalChapters;
            _tmpTotalChapters = _cursor.getInt(_cursorIndexOfTotalChapters);
            final WorkType _tmpWorkType;
            _tmpWorkType = __WorkType_stringToEnum(_cursor.getString(_cursorIndexOfWorkType));
            final boolean _tmpIsDownloaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDownloaded);
            _tmpIsDownloaded = _tmp != 0;
            final boolean _tmpIsFavoriteWork;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavoriteWork);
            _tmpIsFavoriteWork = _tmp_1 != 0;
            _result = new WorkItem(_tmpId,_tmpTitle,_tmpAuthor,_tmpEpochOrCategory,_tmpSynopsis,_tmpMoral,_tmpWordCount,_tmpEstimatedSizeKb,_tmpTotalChapters,_tmpWorkType,_tmpIsDownloaded,_tmpIsFavoriteWork);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // This query runs once, so its pooled query object is released right after the cursor
          // closes. The flows above instead hold theirs until finalize.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<WorkChapter>> getChaptersForWork(final long workId) {
    // Chapters come back in orderIndex order, the column that holds the model's chapterIndex, not
    // in insertion or id order.
    final String _sql = "SELECT * FROM work_chapters WHERE workId = ? ORDER BY orderIndex ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, workId);
    // Any change to work_chapters runs the query again, including changes to chapters of other
    // works. A new emission can therefore hold the same list as the one before.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"work_chapters"}, new Callable<List<WorkChapter>>() {
      @Override
      @NonNull
      public List<WorkChapter> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfChapterIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "orderIndex");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final List<WorkChapter> _result = new ArrayList<WorkChapter>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WorkChapter _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpWorkId;
            _tmpWorkId = _cursor.getLong(_cursorIndexOfWorkId);
            final int _tmpChapterIndex;
            _tmpChapterIndex = _cursor.getInt(_cursorIndexOfChapterIndex);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _item = new WorkChapter(_tmpId,_tmpWorkId,_tmpChapterIndex,_tmpTitle,_tmpContent);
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

  @Override
  public Object getChaptersListForWork(final long workId,
      final Continuation<? super List<WorkChapter>> $completion) {
    // Same SQL and mapping as getChaptersForWork, read once, for callers that need the chapter
    // list at a single moment rather than a stream.
    final String _sql = "SELECT * FROM work_chapters WHERE workId = ? ORDER BY orderIndex ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, workId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WorkChapter>>() {
      @Override
      @NonNull
      public List<WorkChapter> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfChapterIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "orderIndex");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final List<WorkChapter> _result = new ArrayList<WorkChapter>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WorkChapter _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpWorkId;
            _tmpWorkId = _cursor.getLong(_cursorIndexOfWorkId);
            final int _tmpChapterIndex;
            _tmpChapterIndex = _cursor.getInt(_cursorIndexOfChapterIndex);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _item = new WorkChapter(_tmpId,_tmpWorkId,_tmpChapterIndex,_tmpTitle,_tmpContent);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getProgressForWork(final long workId,
      final Continuation<? super ReadingProgress> $completion) {
    // LIMIT 1 returns at most one row. A work whose progress was never saved gives null, not a
    // default object.
    final String _sql = "SELECT * FROM reading_progress WHERE workId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, workId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ReadingProgress>() {
      @Override
      @Nullable
      public ReadingProgress call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfLastPageOrChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPageOrChapter");
          final int _cursorIndexOfScrollOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "scrollOffset");
          final int _cursorIndexOfLastReadTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadTimestamp");
          final ReadingProgress _result;
          // The stored page, offset and timestamp are read back exactly as last saved, with no
          // check against the work's chapter count.
          if (_cursor.moveToFirst()) {
            final long _tmpWorkId;
            _tmpWorkId = _cursor.getLong(_cursorIndexOfWorkId);
            final int _tmpLastPageOrChapter;
            _tmpLastPageOrChapter = _cursor.getInt(_cursorIndexOfLastPageOrChapter);
            final int _tmpScrollOffset;
            _tmpScrollOffset = _cursor.getInt(_cursorIndexOfScrollOffset);
            final long _tmpLastReadTimestamp;
            _tmpLastReadTimestamp = _cursor.getLong(_cursorIndexOfLastReadTimestamp);
            _result = new ReadingProgress(_tmpWorkId,_tmpLastPageOrChapter,_tmpScrollOffset,_tmpLastReadTimestamp);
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

  // The chapterIndex column is only read by ORDER BY; the model has no field for it.
  @Override
  public Object getGlossaryForWork(final long workId,
      final Continuation<? super List<LiteraryGlossary>> $completion) {
    final String _sql = "SELECT * FROM literary_glossary WHERE workId = ? ORDER BY chapterIndex ASC, term ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, workId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LiteraryGlossary>>() {
      @Override
      @NonNull
      public List<LiteraryGlossary> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "term");
          final int _cursorIndexOfContextualMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualMeaning");
          final int _cursorIndexOfContextualNuance = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualNuance");
          final int _cursorIndexOfContextualExample = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualExample");
          final int _cursorIndexOfWorkTitleContext = CursorUtil.getColumnIndexOrThrow(_cursor, "workTitleContext");
          final int _cursorIndexOfIsLearned = CursorUtil.getColumnIndexOrThrow(_cursor, "isLearned");
          final int _cursorIndexOfLastShownAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastWidgetShownBriefing");
          final int _cursorIndexOfNextReviewAt = CursorUtil.getColumnIndexOrThrow(_cursor, "srsLevel");
          // A work with no glossary terms gives an empty list, not null.
          final List<LiteraryGlossary> _result = new ArrayList<LiteraryGlossary>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LiteraryGlossary _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpWorkId;
            _tmpWorkId = _cursor.getLong(_cursorIndexOfWorkId);
            final String _tmpTerm;
            _tmpTerm = _cursor.getString(_cursorIndexOfTerm);
            final String _tmpContextualMeaning;
            _tmpContextualMeaning = _cursor.getString(_cursorIndexOfContextualMeaning);
            final String _tmpContextualNuance;
            _tmpContextualNuance = _cursor.getString(_cursorIndexOfContextualNuance);
            final String _tmpContextualExample;
            _tmpContextualExample = _cursor.getString(_cursorIndexOfContextualExample);
            final String _tmpWorkTitleContext;
            _tmpWorkTitleContext = _cursor.getString(_cursorIndexOfWorkTitleContext);
            final boolean _tmpIsLearned;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLearned);
            _tmpIsLearned = _tmp != 0;
            final long _tmpLastShownAt;
            _tmpLastShownAt = _cursor.getLong(_cursorIndexOfLastShownAt);
            final long _tmpNextReviewAt;
            _tmpNextReviewAt = _cursor.getLong(_cursorIndexOfNextReviewAt);
            _item = new LiteraryGlossary(_tmpId,_tmpWorkId,_tmpTerm,_tmpContextualMeaning,_tmpContextualNuance,_tmpContextualExample,_tmpWorkTitleContext,_tmpIsLearned,_tmpLastShownAt,_tmpNextReviewAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Parameter 1 is the work id and 2 the current time, in the order they appear in the text.
  @Override
  public Object getNextWidgetGlossaryTerm(final long workId, final long currentTime,
      final Continuation<? super LiteraryGlossary> $completion) {
    // Picks the term whose shown time is earliest and not after currentTime, with ties broken by
    // term. Example: shown times 0, 0 and 1500 with currentTime 1000. The 1500 row is excluded,
    // the two 0 rows tie, and the term that sorts first wins. The join limits this to downloaded
    // works, so a work that is not downloaded, or has no term with an early enough shown time,
    // gives null.
    final String _sql = "\n"
            + "        SELECT l.* FROM literary_glossary l\n"
            + "        INNER JOIN works w ON l.workId = w.id\n"
            + "        WHERE w.isDownloaded = 1 AND l.workId = ? AND l.lastWidgetShownBriefing <= ?\n"
            + "        ORDER BY l.lastWidgetShownBriefing ASC, l.term ASC\n"
            + "        LIMIT 1\n"
            + "    ";
    // The 2 is the number of ? marks in the text. Room sizes the query's argument slots from it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, workId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, currentTime);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<LiteraryGlossary>() {
      @Override
      @Nullable
      public LiteraryGlossary call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "term");
          final int _cursorIndexOfContextualMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualMeaning");
          final int _cursorIndexOfContextualNuance = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualNuance");
          final int _cursorIndexOfContextualExample = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualExample");
          final int _cursorIndexOfWorkTitleContext = CursorUtil.getColumnIndexOrThrow(_cursor, "workTitleContext");
          final int _cursorIndexOfIsLearned = CursorUtil.getColumnIndexOrThrow(_cursor, "isLearned");
          final int _cursorIndexOfLastShownAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastWidgetShownBriefing");
          final int _cursorIndexOfNextReviewAt = CursorUtil.getColumnIndexOrThrow(_cursor, "srsLevel");
          final LiteraryGlossary _result;
          // With LIMIT 1 there is at most one row, and moveToFirst is false when none qualifies,
          // which yields the null below.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpWorkId;
            _tmpWorkId = _cursor.getLong(_cursorIndexOfWorkId);
            final String _tmpTerm;
            _tmpTerm = _cursor.getString(_cursorIndexOfTerm);
            final String _tmpContextualMeaning;
            _tmpContextualMeaning = _cursor.getString(_cursorIndexOfContextualMeaning);
            final String _tmpContextualNuance;
            _tmpContextualNuance = _cursor.getString(_cursorIndexOfContextualNuance);
            final String _tmpContextualExample;
            _tmpContextualExample = _cursor.getString(_cursorIndexOfContextualExample);
            final String _tmpWorkTitleContext;
            _tmpWorkTitleContext = _cursor.getString(_cursorIndexOfWorkTitleContext);
            final boolean _tmpIsLearned;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLearned);
            _tmpIsLearned = _tmp != 0;
            final long _tmpLastShownAt;
            _tmpLastShownAt = _cursor.getLong(_cursorIndexOfLastShownAt);
            final long _tmpNextReviewAt;
            _tmpNextReviewAt = _cursor.getLong(_cursorIndexOfNextReviewAt);
            _result = new LiteraryGlossary(_tmpId,_tmpWorkId,_tmpTerm,_tmpContextualMeaning,_tmpContextualNuance,_tmpContextualExample,_tmpWorkTitleContext,_tmpIsLearned,_tmpLastShownAt,_tmpNextReviewAt);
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

  // No catalog model has a field that needs a type converter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // WorkType is stored as its name; a stored name with no matching constant throws on read.
  @NonNull
  private String __WorkType_enumToString(@NonNull final WorkType _value) {
    switch (_value) {
      case SHORT_STORY: return "SHORT_STORY";
      case CLASSIC_BOOK: return "CLASSIC_BOOK";
      // A WorkType constant other than SHORT_STORY or CLASSIC_BOOK throws here when a work is
      // written, inside the insert transaction.
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  @NonNull
  private WorkType __WorkType_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "SHORT_STORY": return WorkType.SHORT_STORY;
      case "CLASSIC_BOOK": return WorkType.CLASSIC_BOOK;
      // Reached by any stored text that does not equal one of the two names exactly. String switch
      // compares with equals, so a different letter case such as short_story also throws.
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}
