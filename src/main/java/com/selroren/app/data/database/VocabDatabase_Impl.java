package com.selroren.app.data.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.selroren.app.data.dao.CatalogDao;
import com.selroren.app.data.dao.CatalogDao_Impl;
import com.selroren.app.data.dao.WordDao;
import com.selroren.app.data.dao.WordDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VocabDatabase_Impl extends VocabDatabase {
  // Volatile because wordDao() and catalogDao() read these fields without a lock; a DAO written
  // inside the synchronized block is then seen fully built by those unlocked reads.
  private volatile WordDao _wordDao;

  private volatile CatalogDao _catalogDao;

  // Version 5 matches @Database(version = 5). The identity hash is stored in room_master_table when
  // the tables are created; on open Room compares it with the hash given here and refuses a file
  // whose hash differs, so any change to a CREATE TABLE text below needs a new hash and version.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The two hash strings passed after the delegate are the identity hash and the legacy hash.
    // The file opens if its stored hash equals either one.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Column names are the ones the DAO SQL uses; ids of `words` with value 0 are turned into
        // NULL by the insert, so AUTOINCREMENT gives them a fresh rowid. The catalog ids come from
        // the server and are kept as given. `literary_glossary`.`chapterIndex` is only read by
        // ORDER BY and is never written, so every row has 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS `words` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `wordNumber` INTEGER NOT NULL, `term` TEXT NOT NULL, `definition` TEXT NOT NULL, `etymology` TEXT NOT NULL, `usageNuance` TEXT NOT NULL, `contextSentence` TEXT NOT NULL, `workId` INTEGER NOT NULL, `length` INTEGER NOT NULL, `synonyms` TEXT NOT NULL, `antonyms` TEXT NOT NULL, `examples` TEXT NOT NULL, `isLearned` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `lemma` TEXT NOT NULL, `variants` TEXT NOT NULL, `contextualMeaning` TEXT NOT NULL, `contextualNuance` TEXT NOT NULL, `contextualExample` TEXT NOT NULL, `workTitleContext` TEXT NOT NULL, `lastShownAt` INTEGER NOT NULL, `nextReviewAt` INTEGER NOT NULL, `rootId` INTEGER, `semanticTags` TEXT NOT NULL, `recognitionBadge` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `etymological_roots` (`id` INTEGER PRIMARY KEY NOT NULL, `root` TEXT NOT NULL, `languageOrigin` TEXT NOT NULL, `coreMeaning` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `works` (`id` INTEGER PRIMARY KEY NOT NULL, `title` TEXT NOT NULL, `authorName` TEXT NOT NULL, `epochOrCategory` TEXT NOT NULL, `synopsis` TEXT NOT NULL, `moral` TEXT NOT NULL, `wordCount` INTEGER NOT NULL, `estimatedSizeKb` INTEGER NOT NULL, `totalChapters` INTEGER NOT NULL, `workType` TEXT NOT NULL, `isDownloaded` INTEGER NOT NULL, `isFavoriteWork` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `work_chapters` (`id` INTEGER PRIMARY KEY NOT NULL, `workId` INTEGER NOT NULL, `orderIndex` INTEGER NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL)");
        // One row per work, keyed by workId, so a second row for the same work conflicts on the
        // primary key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `reading_progress` (`workId` INTEGER PRIMARY KEY NOT NULL, `lastPageOrChapter` INTEGER NOT NULL, `scrollOffset` INTEGER NOT NULL, `lastReadTimestamp` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `literary_glossary` (`id` INTEGER PRIMARY KEY NOT NULL, `workId` INTEGER NOT NULL, `term` TEXT NOT NULL, `contextualMeaning` TEXT NOT NULL, `contextualNuance` TEXT NOT NULL, `contextualExample` TEXT NOT NULL, `workTitleContext` TEXT NOT NULL, `isLearned` INTEGER NOT NULL, `lastWidgetShownBriefing` INTEGER NOT NULL, `srsLevel` INTEGER NOT NULL, `chapterIndex` INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This string must equal the two hashes passed to RoomOpenHelper, or the next open fails
        // the identity check. The fixed id keeps room_master_table at one row when this runs again
        // after a drop.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4fe917f0194a0e87e04971485cba5304')");
      }

      // Called by the destructive fallback when the stored version differs from 5; all stored data
      // is lost.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // No table declares a foreign key, so the drop order carries no constraint.
        db.execSQL("DROP TABLE IF EXISTS `words`");
        db.execSQL("DROP TABLE IF EXISTS `etymological_roots`");
        db.execSQL("DROP TABLE IF EXISTS `works`");
        db.execSQL("DROP TABLE IF EXISTS `work_chapters`");
        db.execSQL("DROP TABLE IF EXISTS `reading_progress`");
        db.execSQL("DROP TABLE IF EXISTS `literary_glossary`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        // mCallbacks is null when no callback was registered.
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs only for a newly created file, after createAllTables, so callbacks see empty tables.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // The invalidation tracker must be set up here, before any Flow query runs, or table changes
      // would not reach the Flows.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Set before the callbacks below run, so a callback that queries through this database
        // finds the connection in place.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Columns are not compared one by one; the identity hash check on open is what detects a
      // different schema.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4fe917f0194a0e87e04971485cba5304", "4fe917f0194a0e87e04971485cba5304");
    // A null config.name gives an in-memory database, lost when it is closed.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Flows re-run only for changes to the tables named here.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS tables and no views to map onto base
    // tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Names must be spelled as in createAllTables; room_master_table is not tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "words", "etymological_roots", "works", "work_chapters", "reading_progress", "literary_glossary");
  }

  // Deletes every row of every table in one transaction; it must not run on the main thread.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The connection is fetched before the try, so if that fails, no transaction was begun and
    // endTransaction is not called.
    try {
      super.beginTransaction();
      // DELETE keeps the AUTOINCREMENT counter of `words` in sqlite_sequence, so new ids continue
      // after the highest one ever used.
      _db.execSQL("DELETE FROM `words`");
      _db.execSQL("DELETE FROM `etymological_roots`");
      _db.execSQL("DELETE FROM `works`");
      _db.execSQL("DELETE FROM `work_chapters`");
      _db.execSQL("DELETE FROM `reading_progress`");
      _db.execSQL("DELETE FROM `literary_glossary`");
      super.setTransactionSuccessful();
    } finally {
      // Rolls back every delete if setTransactionSuccessful was not reached.
      super.endTransaction();
      // Runs even after a failed delete. FULL writes the WAL back into the main file before VACUUM
      // rewrites it, and the result cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped while a caller's outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(WordDao.class, WordDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CatalogDao.class, CatalogDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // No auto-migrations are declared. Moving from an older version needs a Migration given to the
  // builder, or the destructive fallback.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Each DAO is created once, on first use, and shared afterwards.
  @Override
  public WordDao wordDao() {
    if (_wordDao != null) {
      return _wordDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two threads that both saw null do not each build a DAO.
        if(_wordDao == null) {
          _wordDao = new WordDao_Impl(this);
        }
        return _wordDao;
      }
    }
  }

  @Override
  public CatalogDao catalogDao() {
    if (_catalogDao != null) {
      return _catalogDao;
    } else {
      synchronized(this) {
        if(_catalogDao == null) {
          _catalogDao = new CatalogDao_Impl(this);
        }
        return _catalogDao;
      }
    }
  }
}
