/*
 * Builds the lowercased emails of creators the server marks as online, on the IO dispatcher. The
 * signed-in creator's own email is added when missing, and any exception yields an empty list.
 */
package com.selroren.app.domain

import android.util.Log

import com.selroren.app.data.model.MembershipType
import com.selroren.app.data.model.UserProfile
import com.selroren.app.data.remote.ProfileDto
import com.selroren.app.data.remote.SupabaseClientProvider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchOnlineCreators(currentUser: UserProfile?): List<String> = withContext(Dispatchers.IO) {
    try {
        val onlineCreators = SupabaseClientProvider.postgrest["profiles"]
            .select {
                @Suppress("DEPRECATION")
                filter {
                    eq("membership_type", "CREATOR")
                    eq("is_online", true)
                }
            }
            .decodeList<ProfileDto>()
        
        // Emails are lowercased and trimmed so they compare equal to the normalised current-user
        // email. Rows without an email are dropped, but duplicates from the server are kept.
        val onlineEmails = onlineCreators.mapNotNull { dto ->
            dto.email?.lowercase()?.trim()
        }.toMutableList()

        // Always ensure the logged-in creator is marked as online locally
        if (currentUser != null && currentUser.membershipType == MembershipType.CREATOR && currentUser.email.isNotBlank()) {
            val currentEmail = currentUser.email.lowercase().trim()
            if (!onlineEmails.contains(currentEmail)) {
                onlineEmails.add(currentEmail)
            }
        }
        
        onlineEmails
    } catch (e: Exception) {
        Log.w("SelroRenPresence", "Aviso al consultar presencia: ${e.localizedMessage}")
        // On failure the current user's email is absent too, because the local addition is
        // skipped.
        emptyList()
    }
}
