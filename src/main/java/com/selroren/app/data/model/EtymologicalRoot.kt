package com.selroren.app.data.model

/**
 * A word root with its origin language and core meaning, identified by a numeric id.
 */
data class EtymologicalRoot(
    val id: Long,
    val root: String, // e.g. "dict"
    val languageOrigin: String, // e.g. "Latín"
    val coreMeaning: String, // e.g. "decir, declarar"
)
