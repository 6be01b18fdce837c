/*
 * Keeps the signed-in user's profile in SharedPreferences and sends remote reads and writes to
 * Supabase, running each network call on the IO dispatcher. loadPersistedSession and
 * saveSessionToPrefs use the same set of preference keys, and clearSessionPrefs wipes the whole
 * preferences file. Every write, and the vote lookup, first passes its user id through
 * resolveValidAuthUserId, which prefers the current auth session's id and rejects ids that are not
 * UUID-shaped. These methods report failure as false, an empty map or a logged warning instead of
 * throwing. Several reads delegate to same-package top-level functions that are imported under
 * other names, so they do not clash with the member names here.
 */
package com.selroren.app.domain

import android.content.SharedPreferences
import android.util.Log
import com.selroren.app.data.model.MembershipType
import com.selroren.app.data.model.UserProfile
import com.selroren.app.data.remote.LexicographerRequestDto
import com.selroren.app.data.remote.SupabaseClientProvider
import com.selroren.app.data.remote.UserTelemetryDto
import com.selroren.app.ui.screens.VotingCampaign
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.selroren.app.domain.fetchMecenasProfiles as loadMecenasProfiles
import com.selroren.app.domain.fetchOnlineCreators as loadOnlineCreators
import com.selroren.app.domain.fetchSenateCampaigns as loadSenateCampaigns
import com.selroren.app.domain.fetchUserProfileFromRemote as loadRemoteUserProfile
import com.selroren.app.domain.updateGlobalPresence as setGlobalPresence

class UserSessionCoordinator {
    /**
     * Returns null unless is_signed_in is set; otherwise it rebuilds a profile and fills each
     * missing key with a default.
     */
    fun loadPersistedSession(prefs: SharedPreferences): UserProfile? {
        val isSignedIn = prefs.getBoolean("is_signed_in", false)
        if (!isSignedIn) return null

        val savedId = prefs.getString("user_id", "") ?: ""
        val savedEmail = prefs.getString("email", "") ?: ""
        val savedName = prefs.getString("display_name", "Lector") ?: "Lector"
        val typeStr = prefs.getString("membership_type", MembershipType.BASIC_USER.name)
        // An unknown stored membership name makes valueOf throw, and so does a stored null through
        // the !!, and both cases fall back to BASIC_USER instead of failing the load.
        val type = try { MembershipType.valueOf(typeStr!!) } catch (e: Exception) { MembershipType.BASIC_USER }
        // The contains check keeps an absent circle as null rather than turning it into 1, because
        // the default is read only when the key exists.
        val savedCircle = if (prefs.contains("circle_number")) prefs.getInt("circle_number", 1) else null
        val savedMecenasSince = prefs.getString("mecenas_since", null)
        val savedRoleTitle = prefs.getString("role_title", "Lector Normal") ?: "Lector Normal"
        val savedInstitutionCode = prefs.getString("institution_code", null)
        val savedIsAcademic = prefs.getBoolean("is_academic", false)

        // The id falls back from the saved id to the email and then to "local_user", so a profile
        // with a blank id and a blank email comes back with that literal id.
        return UserProfile(
            id = savedId.ifBlank { savedEmail.ifBlank { "local_user" } },
            email = savedEmail,
            displayName = savedName,
            membershipType = type,
            circleNumber = savedCircle,
            mecenasSince = savedMecenasSince,
            roleTitle = savedRoleTitle,
            institutionCode = savedInstitutionCode,
            isAcademic = savedIsAcademic
        )
    }

    suspend fun fetchUserProfileFromRemote(email: String): UserProfile? =
        withContext(Dispatchers.IO) {
            loadRemoteUserProfile(email)
        }

    fun saveSessionToPrefs(prefs: SharedPreferences, profile: UserProfile) {
        // All keys go into one editor, and the final apply() writes them asynchronously; nullable
        // fields are removed when null so a later load reads null, not a stale earlier value.
        prefs.edit()
            .putBoolean("is_signed_in", true)
            .putString("user_id", profile.id)
            .putString("email", profile.email)
            .putString("display_name", profile.displayName)
            .putString("membership_type", profile.membershipType.name)
            .putString("role_title", profile.roleTitle)
            .putBoolean("is_academic", profile.isAcademic)
            .apply {
                // This block sits inside Kotlin's scope function apply, which returns the editor;
                // only the trailing .apply() is the SharedPreferences commit.
                if (profile.circleNumber != null) putInt("circle_number", profile.circleNumber)
                else remove("circle_number")
                if (profile.mecenasSince != null) putString("mecenas_since", profile.mecenasSince)
                else remove("mecenas_since")
                if (profile.institutionCode != null) putString("institution_code", profile.institutionCode)
                else remove("institution_code")
            }
            .apply()
    }

    fun clearSessionPrefs(prefs: SharedPreferences) {
        // clear() removes every key in this preferences file, not just the session keys.
        prefs.edit().clear().apply()
    }

    suspend fun updateGlobalPresence(user: UserProfile, isOnline: Boolean): Unit =
        withContext(Dispatchers.IO) {
            setGlobalPresence(user, isOnline)
        }

    suspend fun fetchOnlineCreators(currentUser: UserProfile?): List<String> =
        withContext(Dispatchers.IO) {
            loadOnlineCreators(currentUser)
        }

    private fun resolveValidAuthUserId(candidateId: String?): String? {
        // The auth session's id wins over the caller's candidate; the candidate is used only when
        // there is no current user or reading auth throws.
        val authId = try {
            SupabaseClientProvider.auth.currentUserOrNull()?.id
        } catch (e: Exception) {
            null
        } ?: candidateId

        val trimmed = authId?.trim().orEmpty()
        // Only the shape is checked: exactly 36 characters with four hyphens, and the other
        // characters are not validated; anything else, blank included, yields null, and callers
        // then skip their request.
        return if (trimmed.length == 36 && trimmed.count { it == '-' } == 4) trimmed else null
    }

    suspend fun fetchMecenasProfiles(): List<UserProfile> =
        withContext(Dispatchers.IO) {
            loadMecenasProfiles()
        }

    suspend fun requestLexicographer(userId: String, term: String): Boolean = withContext(Dispatchers.IO) {
        // The userId argument is ignored whenever an auth session exists, because the session id
        // takes precedence.
        val validUid = resolveValidAuthUserId(userId) ?: return@withContext false

        try {
            SupabaseClientProvider.postgrest.from("lexicographer_requests")
                .insert(LexicographerRequestDto(userId = validUid, requestedTerm = term.trim()))
            // True means only that the insert returned without an exception.
            true
        } catch (e: Exception) {
            Log.w("SelroRenLexicographer", "Error en solicitud al lexicógrafo: ${e.localizedMessage}")
            false
        }
    }

    // ── SENATE VOTING ──

    suspend fun fetchSenateCampaigns(): List<VotingCampaign> = withContext(Dispatchers.IO) {
        loadSenateCampaigns()
    }

    suspend fun fetchUserVotes(userId: String): Map<Long, String> = withContext(Dispatchers.IO) {
        val validUid = resolveValidAuthUserId(userId) ?: return@withContext emptyMap()
        try {
            val myVotes = SupabaseClientProvider.postgrest.from("voting_votes")
                .select { filter { eq("user_id", validUid) } }
                .decodeList<com.selroren.app.data.remote.VotingVoteDto>()
            // If the user has several rows for one campaign, associate keeps the last one decoded.
            myVotes.associate { it.campaignId to it.selectedOption }
        } catch (e: Exception) {
            Log.e("Senate", "Error fetching user votes: ${e.localizedMessage}")
            emptyMap()
        }
    }

    suspend fun submitSenateVote(campaignId: Long, userId: String, option: String): Boolean = withContext(Dispatchers.IO) {
        // A null validated id returns false before any network call, so an unauthenticated caller
        // with a malformed id never reaches the table.
        val validUid = resolveValidAuthUserId(userId) ?: return@withContext false
        try {
            SupabaseClientProvider.postgrest.from("voting_votes")
                .insert(
                    mapOf<String, Any>(
                        "campaign_id" to campaignId,
                        "user_id" to validUid,
                        "selected_option" to option
                    )
                )
            true
        } catch (e: Exception) {
            Log.e("Senate", "Error submitting vote: ${e.localizedMessage}")
            false
        }
    }

    suspend fun updateDisplayName(userId: String, newName: String): Boolean = withContext(Dispatchers.IO) {
        val validUid = resolveValidAuthUserId(userId) ?: return@withContext false
        try {
            SupabaseClientProvider.postgrest.from("profiles")
                .update(mapOf("display_name" to newName.trim())) {
                    // The update is scoped to the validated id; success means only that no
                    // exception was raised, so a filter that matches no row still returns true.
                    filter { eq("id", validUid) }
                }
            true
        } catch (e: Exception) {
            Log.e("SelroRenSession", "Error actualizando nombre: ${e.localizedMessage}")
            false
        }
    }

    // ── PATRIMONIO VIVO: COLA DE COSECHA ──

    suspend fun addToLexicalHarvestQueue(workId: Long, term: String, userId: String): Boolean = withContext(Dispatchers.IO) {
        // harvested_by records the validated auth id, not necessarily the userId that was passed
        // in.
        val validUid = resolveValidAuthUserId(userId) ?: return@withContext false
        try {
            SupabaseClientProvider.postgrest.from("lexical_harvest_queue")
                .insert(
                    mapOf<String, Any>(
                        "work_id" to workId,
                        "term" to term.trim(),
                        "harvested_by" to validUid
                    )
                )
            true
        } catch (e: Exception) {
            Log.e("SelroRenHarvest", "Error en cola de cosecha: ${e.localizedMessage}")
            false
        }
    }

    // ── AUTONOMÍA ACADÉMICA: ENMIENDAS ──

    suspend fun submitAcademicAmendment(wordId: Long, correction: String, evidence: String, userId: String): Boolean = withContext(Dispatchers.IO) {
        val validUid = resolveValidAuthUserId(userId) ?: return@withContext false
        try {
            val payload = mutableMapOf<String, Any>(
                "proposed_correction" to correction.trim(),
                "academic_evidence" to evidence.trim(),
                "proposed_by" to validUid
            )
            // word_id is added only when positive, so zero or a negative id sends the amendment
            // with no word reference at all.
            if (wordId > 0) {
                payload["word_id"] = wordId
            }

            // The single payload is wrapped in a list and sent as a one-row batch insert.
            SupabaseClientProvider.postgrest.from("academic_amendments").insert(listOf(payload))
            true
        } catch (e: Exception) {
            Log.e("SelroRenAmendment", "Error al enviar enmienda académica: ${e.localizedMessage}")
            false
        }
    }

    /**
     * Returns Unit and only logs failures, so callers cannot tell whether the telemetry was
     * stored; an invalid id also returns silently.
     */
    suspend fun pushTelemetry(telemetry: UserTelemetryDto) {
        withContext(Dispatchers.IO) {
            val validUid = resolveValidAuthUserId(telemetry.userId) ?: return@withContext

            try {
                // The copy swaps in the validated id, so the stored row is keyed to the auth user
                // rather than the id supplied in the DTO.
                val payload = telemetry.copy(userId = validUid)

                // Upsert rather than insert lets a repeated push merge into an existing row when
                // the table has a matching key.
                SupabaseClientProvider.postgrest.from("user_telemetry")
                    .upsert(payload)
            } catch (e: Exception) {
                Log.w("SelroRenTelemetry", "Telemetría diferida: ${e.localizedMessage}")
            }
        }
    }
}
