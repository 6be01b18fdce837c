/*
 * Writes an online flag and the current ISO-8601 timestamp to the profiles row matching the user's
 * email, only for CREATOR members. Failures are logged and never rethrown.
 */
package com.selroren.app.domain

import android.util.Log
import com.selroren.app.data.model.MembershipType
import com.selroren.app.data.model.UserProfile
import com.selroren.app.data.remote.SupabaseClientProvider

internal suspend fun updateGlobalPresence(user: UserProfile, isOnline: Boolean) {
    if (user.membershipType != MembershipType.CREATOR) {
        return
    }

    try {
        val payload: Map<String, Any> = mapOf(
            "is_online" to isOnline,
            "last_seen" to java.time.Instant.now().toString()
        )
        
        SupabaseClientProvider.postgrest.from("profiles")
            .update(payload) {
                // The row is matched by exact email rather than by id.
                filter { eq("email", user.email) }
            }
    } catch (error: Exception) {
        Log.w("SelroRenPresence", "Aviso de presencia: ${error.localizedMessage}")
    }
}
