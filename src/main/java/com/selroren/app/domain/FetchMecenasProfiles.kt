/*
 * Queries the profiles table on the IO dispatcher for rows with membership_type MECENAS and turns
 * each into a UserProfile. It returns them ordered by mecenasSince, or an empty list if the query
 * or decoding throws.
 */
package com.selroren.app.domain

import android.util.Log

import com.selroren.app.data.model.MembershipType
import com.selroren.app.data.model.UserProfile
import com.selroren.app.data.remote.ProfileDto
import com.selroren.app.data.remote.SupabaseClientProvider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchMecenasProfiles(): List<UserProfile> = withContext(Dispatchers.IO) {
    try {
        val rawMecenas = SupabaseClientProvider.postgrest["profiles"]
            .select {
                @Suppress("DEPRECATION")
                filter {
                    eq("membership_type", "MECENAS")
                }
            }
            .decodeList<ProfileDto>()
        // Membership and role title are fixed here whatever the row holds, and a null email
        // becomes an empty string. A null mecenasSince sorts as "", ahead of every dated entry,
        // since strings compare lexicographically.
        rawMecenas.map { dto ->
            UserProfile(
                id = dto.id,
                email = dto.email ?: "",
                displayName = dto.displayName,
                membershipType = MembershipType.MECENAS,
                circleNumber = dto.circleNumber,
                mecenasSince = dto.mecenasSince,
                roleTitle = "Senador / Mecenas",
                joinedYear = dto.joinedYear
            )
        }.sortedBy { it.mecenasSince ?: "" }
    } catch (e: Exception) {
        Log.w("SelroRenMecenas", "Aviso al consultar mecenas: ${e.localizedMessage}")
        emptyList()
    }
}
