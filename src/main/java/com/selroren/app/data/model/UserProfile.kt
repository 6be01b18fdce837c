/*
 * Holds a user profile; every field has a default, so UserProfile() gives a BASIC_USER member with
 * sync on and no institution code.
 */
package com.selroren.app.data.model

data class UserProfile(
    val id: String = "local_user",
    val email: String = "",
    val displayName: String = "Lector",
    val membershipType: MembershipType = MembershipType.BASIC_USER,
    val circleNumber: Int? = null,
    val mecenasSince: String? = null,
    val roleTitle: String = "Lector Inicial",
    val joinedYear: String = "2026",
    val isSyncEnabled: Boolean = true,
    
    // Soporte institucional
    val institutionCode: String? = null,
    val isAcademic: Boolean = false
)
