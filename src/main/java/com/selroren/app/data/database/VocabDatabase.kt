package com.selroren.app.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.selroren.app.data.dao.CatalogDao
import com.selroren.app.data.dao.WordDao
import com.selroren.app.data.model.EtymologicalRoot
import com.selroren.app.data.model.LiteraryGlossary
import com.selroren.app.data.model.ReadingProgress
import com.selroren.app.data.model.Word
import com.selroren.app.data.model.WorkChapter
import com.selroren.app.data.model.WorkItem

/**
 * Increase the version whenever an entity changes. With destructive fallback, a version change
 * wipes all stored data.
 */
@Database(
    entities = [
        Word::class,
        EtymologicalRoot::class,
        WorkItem::class,
        WorkChapter::class,
        ReadingProgress::class,
        LiteraryGlossary::class
    ],
    version = 5,
    exportSchema = false
)
abstract class VocabDatabase : RoomDatabase() {
    abstract fun wordDao(): WordDao
    abstract fun catalogDao(): CatalogDao

    companion object {
        /**
         * Volatile makes a newly assigned instance visible to other threads before they check for
         * it.
         */
        @Volatile
        private var INSTANCE: VocabDatabase? = null

        fun getDatabase(context: Context): VocabDatabase {
            // Double-checked creation: only one thread builds the database. Inside the lock the
            // null check is repeated, so a thread that waited returns the instance already built.
            return INSTANCE ?: synchronized(this) {
                INSTANCE?.let { return it }
                // The application context keeps the singleton from holding onto an Activity.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    VocabDatabase::class.java,
                    "selroren_master_database"
                )
                .fallbackToDestructiveMigration() // Re-crear la DB al cambiar de versión
                .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
