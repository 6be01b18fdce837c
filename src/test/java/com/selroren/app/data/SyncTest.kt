/*
 * Runs the content sync engine against the stub server, reloaded with its seed before each test,
 * and checks what ends up in the repository. Sync runs several times on one database, which shows
 * that it merges into local rows instead of replacing local state. The profile passed in, or null
 * for none, decides which works are stored.
 */
package com.selroren.app.data

import com.selroren.app.VocabApplication
import com.selroren.app.data.model.MembershipType
import com.selroren.app.data.model.UserProfile
import com.selroren.app.data.remote.RemoteContentSyncEngine
import com.selroren.app.data.remote.SyncResult
import com.selroren.app.testing.StubServer
import com.selroren.app.testing.freshApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SyncTest {
    private lateinit var app: VocabApplication

    @Before
    fun setUp() {
        // start launches the server only once per JVM, while reset reloads the seed for every
        // test.
        StubServer.start()
        StubServer.reset()
        app = freshApp()
    }

    @Test
    fun syncFillsDatabaseAndKeepsLocalWordState() = runBlocking {
        val first = RemoteContentSyncEngine.syncContentFromSupabase(app.repository, null)
        assertTrue(first.toString(), first is SyncResult.Success)
        // The seed yields a count of 10 on a first sync into an empty database.
        assertEquals(10, (first as SyncResult.Success).count)
        val word = app.repository.getAllWordsSnapshot().first { it.term == "lucidez" }
        app.repository.updateLearnedState(word.id, true)
        app.repository.updateFavoriteState(word.id, true)

        // A second sync rewrites the remote fields, but the learned and favorite flags set locally
        // must survive it.
        RemoteContentSyncEngine.syncContentFromSupabase(app.repository, null)

        val again = app.repository.getAllWordsSnapshot().first { it.term == "lucidez" }
        assertTrue(again.isLearned && again.isFavorite)
    }

    @Test
    fun accessLevelsFilterWorksByMembership() = runBlocking {
        // A basic member gets works 1 to 3; a creator then also gets 4 to 6 on the same database.
        RemoteContentSyncEngine.syncContentFromSupabase(app.repository, UserProfile(membershipType = MembershipType.BASIC_USER))
        assertEquals(setOf(1L, 2L, 3L), app.repository.allWorks.first().map { it.id }.toSet())

        RemoteContentSyncEngine.syncContentFromSupabase(app.repository, UserProfile(membershipType = MembershipType.CREATOR))
        assertEquals(setOf(1L, 2L, 3L, 4L, 5L, 6L), app.repository.allWorks.first().map { it.id }.toSet())
    }

    @Test
    fun b2bWorkWithoutTargetInstitutionNeedsACircleNumber() = runBlocking {
        // Work 6 is edited on the server to have no target institution; without a profile it stays
        // hidden.
        StubServer.upsert("works_catalog", "{\"id\": 6, \"target_institution\": null}")
        RemoteContentSyncEngine.syncContentFromSupabase(app.repository, null)
        assertEquals(setOf(1L, 2L, 3L), app.repository.allWorks.first().map { it.id }.toSet())

        // The same work becomes visible once the profile has a circle number.
        RemoteContentSyncEngine.syncContentFromSupabase(app.repository, UserProfile(circleNumber = 1))
        assertTrue(app.repository.allWorks.first().any { it.id == 6L })
    }
}
