/*
 * Checks login identifiers: blank input is EMPTY, input containing '@' is checked as an email, and
 * anything else as a username made of letters, digits and underscores.
 */
package com.dorrorio.domain.model.auth

object LoginIdentifierValidator {
    private val usernamePattern = Regex("^[A-Za-z0-9_]+$")
    private val emailPattern = Regex(
        "^[A-Za-z0-9_]+(?:\\.[A-Za-z0-9_]+)*@[A-Za-z0-9]+(?:\\.[A-Za-z0-9]+)*\\.[A-Za-z]{2,63}$"
    )

    fun isValidEmail(value: String): Boolean {
        if (value.contains('-') || value.contains('+') || value.contains(':') || value.contains('/')) {
            return false
        }
        return emailPattern.matches(value.trim())
    }

    fun isValidUsername(value: String): Boolean {
        return usernamePattern.matches(value.trim())
    }

    fun validate(value: String?): LoginIdentifierError? {
        val normalized = value.orEmpty().trim()
        if (normalized.isEmpty()) {
            return LoginIdentifierError.EMPTY
        }

        return if (normalized.contains('@')) {
            if (isValidEmail(normalized)) null else LoginIdentifierError.INVALID_EMAIL
        } else {
            if (isValidUsername(normalized)) null else LoginIdentifierError.INVALID_USERNAME
        }
    }
}
