package com.dorrorio.domain.model.profile

object ProfileBioPolicy {
    const val LIMIT = 200

    // A bio that is already longer than LIMIT may keep its current length, but not grow past it.
    fun limitInput(value: String, current: String): String {
        val allowed = maxOf(LIMIT, length(current))
        if (length(value) <= allowed) return value
        // Cut by code points so a surrogate pair is never split; 200 emoji span 400 chars.
        val end = value.offsetByCodePoints(0, allowed)
        return value.substring(0, end)
    }

    /**
     * An unchanged bio stays valid even above LIMIT.
     */
    fun isValid(value: String, original: String): Boolean =
        value == original || length(value) <= LIMIT

    fun length(value: String): Int = value.codePointCount(0, value.length)
}
