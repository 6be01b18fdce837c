package com.selroren.app.data.remote

/**
 * State of a content sync as the sync dialog shows it: Idle before any sync, Syncing while it
 * runs, then Success with the number of words written, or Error with its message.
 */
sealed class SyncResult {
    /**
     * Idle and Syncing carry no data, so each is a single shared object.
     */
    object Idle : SyncResult()
    object Syncing : SyncResult()
    data class Success(val message: String, val count: Int) : SyncResult()
    data class Error(val message: String) : SyncResult()
}
