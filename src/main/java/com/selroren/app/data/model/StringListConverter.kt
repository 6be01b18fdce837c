package com.selroren.app.data.model

import androidx.room.TypeConverter

/**
 * Convertidor para serializar/deserializar List<String> en Room
 * como texto separado por "||".
 */
class StringListConverter {

    @TypeConverter
    fun fromStringList(value: List<String>?): String {
        // Null and an empty list both store as an empty string.
        return value?.joinToString(separator = "||") ?: ""
    }

    @TypeConverter
    fun toStringList(value: String?): List<String> {
        // Blank text reads back as empty, so a list holding only blank items doesn't round-trip.
        if (value.isNullOrBlank()) return emptyList()
        return value.split("||")
    }
}
