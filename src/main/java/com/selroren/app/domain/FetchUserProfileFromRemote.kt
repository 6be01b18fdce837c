/*
 * Builds a UserProfile from the remote "profiles" table, first looking up the signed-in auth
 * user's id and then falling back to a case-insensitive email match. Missing fields get defaults:
 * basic membership, a name derived from the email, and "local_user" as the id. Errors from the
 * email lookup or the mapping are logged and turn into null.
 */
package com.selroren.app.domain

import android.util.Log
import com.selroren.app.data.model.MembershipType
import com.selroren.app.data.model.UserProfile
import com.selroren.app.data.remote.ProfileDto
import com.selroren.app.data.remote.SupabaseClientProvider

internal suspend fun fetchUserProfileFromRemote(email: String): UserProfile? {
    return try {
        val cleanEmail = email.trim().lowercase()
        
        // 1. Intentar buscar por ID de Autenticación
        val authUser = runCatching {
            SupabaseClientProvider.auth.currentUserOrNull()
        }.getOrNull()
        
        var profileDto: ProfileDto? = null
        
        if (authUser != null) {
            // A failure in the id lookup is swallowed here so that the email lookup still runs.
            profileDto = runCatching {
                SupabaseClientProvider.postgrest.from("profiles")
                    .select {
                        filter { eq("id", authUser.id) }
                    }.decodeList<ProfileDto>().firstOrNull()
            }.getOrNull()
        }

        // 2. Si no hay perfil por ID, buscar por email
        if (profileDto == null) {
            // This query has no runCatching of its own, so a failure here goes to the outer catch
            // and returns null.
            profileDto = SupabaseClientProvider.postgrest.from("profiles")
                .select {
                    filter { 
                        // With no wildcards, ilike matches the whole email regardless of case, and
                        // firstOrNull picks the first row if there are duplicates.
                        ilike("email", cleanEmail)
                    }
                }.decodeList<ProfileDto>().firstOrNull()
        }

        val role = profileDto?.membershipType ?: "BASIC_USER"
        
        // An unknown role string falls back to BASIC_USER instead of throwing.
        val membership = runCatching { 
            MembershipType.valueOf(role) 
        }.getOrDefault(MembershipType.BASIC_USER)
        
        val circle = profileDto?.circleNumber
        val displayName = profileDto?.displayName ?: cleanEmail.substringBefore("@").replaceFirstChar { it.uppercase() }

        val typeDescription = when (membership) {
            MembershipType.CREATOR -> "Ingeniero y Arquitecto"
            MembershipType.FIRST_CIRCLE -> "Primer Círculo"
            MembershipType.MECENAS -> "Senador / Mecenas"
            MembershipType.PRO_MEMBER -> "Miembro Pro"
            MembershipType.BASIC_USER -> "Lector Normal"
        }

        // With no profile row and no auth user, a profile is still returned, with the id
        // "local_user".
        UserProfile(
            id = (profileDto?.id ?: authUser?.id.orEmpty()).ifBlank { "local_user" },
            email = cleanEmail,
            displayName = displayName,
            membershipType = membership,
            circleNumber = circle,
            mecenasSince = profileDto?.mecenasSince,
            roleTitle = typeDescription,
            institutionCode = profileDto?.institutionCode,
            isAcademic = profileDto?.isAcademic ?: false
        )
    } catch (error: Exception) {
        Log.w("SelroRenSession", "Error al obtener perfil remoto: ${error.localizedMessage}")
        null
    }
}
