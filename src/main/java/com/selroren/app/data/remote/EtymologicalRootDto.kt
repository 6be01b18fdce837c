package com.selroren.app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Raíz etimológica tal como viene del backend.
 * Los nombres snake_case se mapean a propiedades Kotlin camelCase vía @SerialName.
 */
@Serializable
data class EtymologicalRootDto(
    val id: Long,
    val root: String,
    @SerialName("language_origin") val languageOrigin: String,
    @SerialName("core_meaning") val coreMeaning: String
)
