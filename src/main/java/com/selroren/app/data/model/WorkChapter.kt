package com.selroren.app.data.model

// ══════════════════════════════════════════════════════════════════
// MODELOS DEL MÓDULO DE LITERATURA
// ══════════════════════════════════════════════════════════════════

/** Capítulo o sección de una obra larga (novela, ensayo, etc.) */
data class WorkChapter(
    val id: Long = 0,
    val workId: Long,
    val chapterIndex: Int,
    val title: String,
    val content: String
)
