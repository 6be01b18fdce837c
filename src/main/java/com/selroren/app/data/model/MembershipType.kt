package com.selroren.app.data.model

/**
 * Membership tiers; code that reads ordinal or declaration order depends on this sequence.
 */
enum class MembershipType {
    BASIC_USER,
    PRO_MEMBER,
    MECENAS,
    FIRST_CIRCLE, // Primer Círculo Global
    CREATOR       // Creador Selroren
}
