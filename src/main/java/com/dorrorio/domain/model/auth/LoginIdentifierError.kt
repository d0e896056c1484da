/*
 * Reasons a login identifier fails validation; the validator returns null when it is valid.
 */
package com.dorrorio.domain.model.auth

enum class LoginIdentifierError {
    EMPTY,
    INVALID_USERNAME,
    INVALID_EMAIL,
}
