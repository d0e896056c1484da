/*
 * Names the ways a viewer-profile call can fail and maps each to a user-facing string resource;
 * ProfileException carries one of these kinds through ordinary exception handling.
 */
package app.core

import androidx.annotation.StringRes
import com.playcine.smart.R

/** Why a viewer-profile call failed; the repository classifies every failure into one kind. */
enum class ProfileErrorKind {
    SERIALIZATION, NETWORK, UNKNOWN, REQUEST_FAILED, LIMIT_REACHED, QUOTA_SWAP_UNAVAILABLE,
    MAIN_PROFILE_REQUIRED, SESSION_INVALID, SESSION_REQUIRED, LOGIN_REQUIRED,
    ACCOUNT_REAUTHENTICATION_REQUIRED, PIN_INVALID, PIN_LOCKED, DELETE_COOLDOWN, NOT_FOUND;

    /**
     * The when covers every constant, so a new kind does not compile until it gets a message; the
     * two session kinds share one message and the two login kinds share another.
     */
    @get:StringRes
    val messageRes: Int
        get() = when (this) {
            SERIALIZATION -> R.string.profiles_error_serialization
            NETWORK -> R.string.profiles_error_network
            UNKNOWN -> R.string.profiles_error_unknown
            REQUEST_FAILED -> R.string.profiles_error_request
            LIMIT_REACHED -> R.string.profiles_error_limit
            QUOTA_SWAP_UNAVAILABLE -> R.string.profiles_error_quota_swap
            MAIN_PROFILE_REQUIRED -> R.string.profiles_error_main_required
            SESSION_INVALID, SESSION_REQUIRED -> R.string.profiles_error_session
            LOGIN_REQUIRED, ACCOUNT_REAUTHENTICATION_REQUIRED -> R.string.profiles_error_login
            PIN_INVALID -> R.string.profiles_error_pin_invalid
            PIN_LOCKED -> R.string.profiles_error_pin_locked
            DELETE_COOLDOWN -> R.string.profiles_error_delete_cooldown
            NOT_FOUND -> R.string.profiles_error_not_found
        }
}

/**
 * The exception message is the kind's name, for example PIN_LOCKED, and any underlying cause is
 * kept.
 */
class ProfileException(val kind: ProfileErrorKind, cause: Throwable? = null) : Exception(kind.name, cause)
