package com.selroren.app.testing

import androidx.test.core.app.ApplicationProvider
import com.selroren.app.VocabApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * The application with an empty database: the database is a process-wide singleton, so rows
 * written by an earlier test would otherwise still be there.
 */
fun freshApp(): VocabApplication {
    val app = ApplicationProvider.getApplicationContext<VocabApplication>()
    runBlocking(Dispatchers.IO) { app.database.clearAllTables() }
    return app
}
