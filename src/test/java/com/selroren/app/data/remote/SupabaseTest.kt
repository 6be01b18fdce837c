/*
 * Drives VocabViewModel and UserSessionCoordinator against the stub server, which is reset to its
 * seed before each test, and checks both the app's state and the rows the server stored. View
 * model calls return at once and do their work in the background, so each step waits with waitFor
 * on a condition. Results are then read back through StubServer.rows with query filters. The
 * signIn helper waits for the profile and for a successful sync, so later calls act for a user
 * whose data is already in place.
 */
package com.selroren.app.data.remote

import com.selroren.app.VocabApplication
import com.selroren.app.data.model.MembershipType
import com.selroren.app.data.model.UserProfile
import com.selroren.app.domain.UserSessionCoordinator
import com.selroren.app.testing.StubServer
import com.selroren.app.testing.freshApp
import com.selroren.app.testing.waitFor
import com.selroren.app.ui.viewmodel.VocabViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Supabase side of the app against the stubs/ server: downloads, sign-in, Senate votes,
 * lexicographer requests and the other writes, through the view model as the screens call it.
 */
@RunWith(RobolectricTestRunner::class)
class SupabaseTest {
    private lateinit var app: VocabApplication
    private lateinit var vm: VocabViewModel

    @Before
    fun setUp() {
        StubServer.start()
        StubServer.reset()
        app = freshApp()
        vm = VocabViewModel(app)
    }

    /** Signs in as the profile dialog does and waits for the sync that follows. */
    private fun signIn(email: String): UserProfile {
        vm.handleUserSignIn(email)
        // Both are awaited, so the caller sees the profile only together with a finished,
        // successful sync.
        waitFor { vm.currentUserProfile.value?.email == email && vm.syncResult.value is SyncResult.Success }
        return vm.currentUserProfile.value!!
    }

    /**
     * Reads a column as its text; getValue throws if the key is absent.
     */
    private fun JsonObject.text(key: String) = getValue(key).jsonPrimitive.content

    @Test
    fun downloadStoresChaptersAndGlossaryAndAFailedOneClearsTheFlag() {
        val repo = app.repository
        // Syncing as a creator stores work 4, which a basic profile would not get.
        runBlocking { RemoteContentSyncEngine.syncContentFromSupabase(repo, UserProfile(membershipType = MembershipType.CREATOR)) }
        val works = runBlocking { repo.allWorks.first() }.associateBy { it.id }
        // Work 4 is flagged as downloaded in advance; its download is expected to fail and to
        // clear the flag.
        runBlocking { repo.updateDownloadState(4, true) }

        // All three downloads start without waiting, so they may run together.
        for (id in listOf(1L, 3L, 4L)) vm.downloadWorkOnDemand(works.getValue(id))

        waitFor {
            runBlocking { repo.getWorkById(1)!!.isDownloaded && repo.getWorkById(3)!!.isDownloaded && !repo.getWorkById(4)!!.isDownloaded }
        }
        runBlocking {
            // Chapters come back in chapter order with their server titles.
            assertEquals(listOf("La noche de difuntos", "La banda azul", "El alba"), repo.getChaptersListForWork(1).map { it.title })
            assertEquals(setOf("ánimas", "templarios", "montería", "venablo"), repo.getGlossaryForWork(1).map { it.term }.toSet())
            // A work with a glossary and no chapters still counts as downloaded.
            assertTrue(repo.getChaptersListForWork(3).isEmpty())
            assertEquals(setOf("deán", "nigromancia"), repo.getGlossaryForWork(3).map { it.term }.toSet())
            // The failed download stores neither chapters nor glossary.
            assertTrue(repo.getChaptersListForWork(4).isEmpty() && repo.getGlossaryForWork(4).isEmpty())
        }
    }

    @Test
    fun signInFindsTheRemoteProfileAndAnUnknownEmailStaysLocal() {
        // The email is padded and mixed-case, and the profile lookup works on its trimmed,
        // lower-case form.
        vm.handleUserSignIn(" Primer1@DARAM.test")
        waitFor { vm.currentUserProfile.value?.email == "primer1@daram.test" }
        val member = vm.currentUserProfile.value!!
        assertEquals("d4a7a000-0000-4000-8000-000000000004", member.id)
        assertEquals("Inés Arriaga", member.displayName)
        assertEquals(MembershipType.FIRST_CIRCLE, member.membershipType)
        assertEquals(1, member.circleNumber)

        // An email the server does not know gets a local profile with id local_user, basic
        // membership and no circle.
        vm.handleUserSignIn("nadie@daram.test")
        waitFor { vm.currentUserProfile.value?.email == "nadie@daram.test" }
        val local = vm.currentUserProfile.value!!
        assertEquals("local_user", local.id)
        assertEquals(MembershipType.BASIC_USER, local.membershipType)
        assertNull(local.circleNumber)
        // The session is kept for the next start, without the previous user's circle.
        val restored = VocabViewModel(app).currentUserProfile.value!!
        assertEquals(local.email, restored.email)
        assertEquals(local.id, restored.id)
        assertNull(restored.circleNumber)
    }

    @Test
    fun senateVoteAndLexicographerRequestReachTheServer() {
        // This seeded user already has a vote in campaign 1.
        val user = signIn("mecenas@daram.test")
        vm.fetchSenateCampaigns()
        waitFor { vm.votingCampaigns.value.isNotEmpty() && vm.userVotes.value.isNotEmpty() }
        assertEquals(listOf(1L, 2L), vm.votingCampaigns.value.map { it.id })
        // userVotes maps each campaign id to the option the user chose.
        assertEquals(mapOf(1L to "El Buscón"), vm.userVotes.value)

        vm.submitSenateVote(2, "Edición digital ilustrada")
        // The padded term must be stored trimmed.
        vm.requestLexicographer("  aljibe ")
        waitFor { vm.userVotes.value.size == 2 && StubServer.rows("lexicographer_requests").isNotEmpty() }
        val vote = StubServer.rows("voting_votes", "campaign_id=eq.2").single()
        assertEquals(user.id, vote.text("user_id"))
        assertEquals("Edición digital ilustrada", vote.text("selected_option"))
        val request = StubServer.rows("lexicographer_requests").single()
        assertEquals(user.id, request.text("user_id"))
        assertEquals("aljibe", request.text("requested_term"))
        // The server refuses a second vote in the same campaign; it is reported as false.
        assertFalse(runBlocking { UserSessionCoordinator().submitSenateVote(1, user.id, "La Celestina") })
        // The rejected vote leaves the first choice in place.
        assertEquals("El Buscón", StubServer.rows("voting_votes", "campaign_id=eq.1").single().text("selected_option"))
    }

    @Test
    fun aUserIdThatIsNotAUuidSendsNothing() = runBlocking {
        // The first id is local_user, and the vote's id has eleven digits in its last group
        // instead of twelve, so neither has the UUID form; the harvest call passes an empty id.
        val coordinator = UserSessionCoordinator()
        assertFalse(coordinator.requestLexicographer("local_user", "aljibe"))
        assertFalse(coordinator.submitSenateVote(2, "d4a7a000-0000-4000-8000-00000000002", "El Buscón"))
        assertFalse(coordinator.addToLexicalHarvestQueue(1, "venablo", ""))
        assertTrue(StubServer.rows("lexicographer_requests").isEmpty())
        // The one vote left is the seeded one, so no request reached the server.
        assertEquals(1, StubServer.rows("voting_votes").size)
        assertTrue(StubServer.rows("lexical_harvest_queue").isEmpty())
    }

    @Test
    fun mapPayloadsAndTelemetryAreEncodedAndStored() {
        val user = signIn("academica@daram.test")
        // Sign-in sends a telemetry row for the user; waiting for it keeps it from being confused
        // with the update checked below.
        waitFor { StubServer.rows("user_telemetry", "user_id=eq.${user.id}").isNotEmpty() }
        var amended = false

        // All inputs are padded with spaces, and the stored values checked below are trimmed.
        vm.updateDisplayName("  Lucía Ferrer Soto ")
        vm.submitAcademicAmendment(wordId = 3, correction = " Aliento suave ", evidence = " DLE ") { amended = true }
        vm.addToLexicalHarvestQueue(workId = 1, term = " venablo ")
        // Marking word 3 learned is expected to send a telemetry count of 1.
        vm.toggleLearned(runBlocking { app.repository.getWordByNumber(3)!! })

        waitFor {
            amended && vm.currentUserProfile.value?.displayName == "Lucía Ferrer Soto" &&
                StubServer.rows("lexical_harvest_queue").isNotEmpty() &&
                StubServer.rows("user_telemetry", "user_id=eq.${user.id}").single()["learned_words_count"] == JsonPrimitive(1)
        }
        assertEquals("Lucía Ferrer Soto", StubServer.rows("profiles", "id=eq.${user.id}").single().text("display_name"))
        val amendment = StubServer.rows("academic_amendments").single()
        // Ids are stored as JSON numbers, not as strings.
        assertEquals(JsonPrimitive(3), amendment["word_id"])
        assertEquals(listOf("Aliento suave", "DLE", user.id), listOf("proposed_correction", "academic_evidence", "proposed_by").map { amendment.text(it) })
        val harvest = StubServer.rows("lexical_harvest_queue").single()
        assertEquals(JsonPrimitive(1), harvest["work_id"])
        assertEquals(listOf("venablo", user.id), listOf("term", "harvested_by").map { harvest.text(it) })
    }
}
