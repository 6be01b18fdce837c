/*
 * Describes one numbered pedestal, its display name, year and occupancy.
 */
package com.selroren.app.data.model

data class FirstCirclePedestal(
    val number: Int, // 1 to 33
    val displayName: String,
    val year: String = "2026",
    val isOccupied: Boolean
)
