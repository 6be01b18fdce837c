package com.selroren.app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A row of the profiles table; nullable fields may be null or absent in the JSON.
 */
@Serializable
data class ProfileDto(
    val id: String,
    val email: String? = null,
    @SerialName("display_name") val displayName: String = "Lector",
    @SerialName("membership_type") val membershipType: String? = null,
    @SerialName("circle_number") val circleNumber: Int? = null,
    @SerialName("mecenas_since") val mecenasSince: String? = null,
    @SerialName("joined_year") val joinedYear: String = "2026",
    @SerialName("institution_code") val institutionCode: String? = null,
    @SerialName("is_academic") val isAcademic: Boolean? = false
)
