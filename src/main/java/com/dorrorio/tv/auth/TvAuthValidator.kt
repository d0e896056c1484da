package com.dorrorio.tv.auth

import com.dorrorio.domain.model.auth.LoginIdentifierValidator

/**
 * Local input validation for the TV auth forms.
 */
internal object TvAuthValidator {
    /** Delegates to [LoginIdentifierValidator]. */
    fun isValidEmail(email: String): Boolean = LoginIdentifierValidator.isValidEmail(email)

    // Offline pre-check on the length only.
    fun isValidPassword(password: String): Boolean = password.length >= MIN_PASSWORD_LENGTH

    /** True when both password entries match. */
    fun isValidConfirmPassword(password: String, confirmPassword: String): Boolean = password == confirmPassword

    /**
     * Profile name rules:
     *  - between 3 and 30 characters (inclusive) after trimming
     *  - must not contain any of [forbiddenWords] (case-insensitive, whole-word match)
     */
    fun isValidName(name: String): Boolean {
        val trimmed = name.trim()
        // Counts UTF-16 chars after trimming, so "  Al  " has length 2 and is rejected.
        val lengthOk = trimmed.length in 3..30
        // The \b boundaries match whole words only: "the admin" is rejected but "badminton"
        // passes. "admin" does not match inside "administrator", which is why that word is listed
        // separately.
        val containsForbidden = forbiddenWordPattern.containsMatchIn(trimmed)
        return lengthOk && !containsForbidden
    }

    private val forbiddenWords = listOf(
        "admin", "administrator", "moderator", "support", "staff",
        "fuck", "shit", "damn", "bitch", "asshole",
        "cunt", "dick", "piss", "bastard",
    )

    /**
     * Entries are joined without escaping, so they must stay plain letters.
     */
    private val forbiddenWordPattern = Regex(
        pattern = """\b(${forbiddenWords.joinToString("|")})\b""",
        option = RegexOption.IGNORE_CASE,
    )

    private const val MIN_PASSWORD_LENGTH = 6
}
