/*
 * Holds a serializable viewer login session and checks its validity against both the wall clock
 * and a monotonic elapsed clock. The scope property derives a per-session key from the companion's
 * scopeKey.
 */
package com.dorrorio.domain.model.profile

import java.security.MessageDigest
import kotlinx.serialization.Serializable

/**
 * A session passes validAt only if both clocks agree, so moving the wall clock alone cannot extend
 * it.
 */
@Serializable
data class ViewerSession(
    val server: String,
    val accountId: Long,
    val profile: ViewerProfile,
    val token: String,
    val loginHash: String,
    val expiresAtMillis: Long,
    val issuedAtMillis: Long,
    val issuedElapsedMillis: Long,
    val downloadPermissions: Map<String, Long> = emptyMap(),
) {
    /** Key built from the server, account and profile of this session. */
    val scope: String
        get() = scopeKey(server, accountId, profile.id)

    // Checks the wall-clock window and caps the elapsed time since issue at 12 hours.
    fun validAt(wallMillis: Long, elapsedMillis: Long): Boolean =
        wallMillis in issuedAtMillis until expiresAtMillis &&
            elapsedMillis >= issuedElapsedMillis &&
            elapsedMillis - issuedElapsedMillis < 12 * 60 * 60_000L

    companion object {
        const val LEGACY_SCOPE = "legacy-unassigned"

        fun scopeKey(server: String, accountId: Long, profileId: Long): String =
            "${digest(server.trimEnd('/'))}:$accountId:$profileId"

        /**
         * Each byte becomes two lowercase hex digits, so the result is always 64 characters.
         */
        fun digest(value: String): String =
            MessageDigest.getInstance("SHA-256")
                .digest(value.toByteArray(Charsets.UTF_8))
                .joinToString("") { "%02x".format(it) }
    }
}
