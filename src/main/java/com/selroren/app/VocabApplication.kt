package com.selroren.app

import android.app.Application
import androidx.work.Configuration
import com.selroren.app.data.database.VocabDatabase
import com.selroren.app.data.repository.VocabRepository
import com.selroren.app.worker.ChallengeScheduler

/**
 * Holds the single database and repository for the process; both are built lazily on first access,
 * so onCreate never opens the database itself.
 */
class VocabApplication : Application(), Configuration.Provider {
    // Instancia perezosa de la base de datos
    val database by lazy { VocabDatabase.getDatabase(this) }
    
    // Instancia perezosa del repositorio
    val repository by lazy { VocabRepository(database.wordDao(), database.catalogDao(), this) }

    // Lets WorkManager start on first use where the androidx.startup provider has not run.
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        // The scheduler runs on every process start, so the scheduling call has to tolerate being
        // made repeatedly.
        super.onCreate()
        // Calendarizar la actualización diaria a medianoche
        ChallengeScheduler.scheduleDailyMidnightUpdate(this)
    }
}
