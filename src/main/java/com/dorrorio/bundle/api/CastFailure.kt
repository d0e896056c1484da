/*
 * Reasons a cast attempt can fail, covering source checks, media support, sender SDK, session,
 * receiver and network problems.
 */
package com.dorrorio.bundle.api

enum class CastFailure {
    SOURCE_NOT_READY,
    ACCESS_DENIED,
    PREMIUM_REQUIRED,
    AD_REQUIRED,
    HEADERS_REQUIRED,
    UNSUPPORTED_MEDIA,
    SOURCE_CHANGED,
    METADATA,
    EXTRACTION,
    SDK_UNAVAILABLE,
    NETWORK_PERMISSION,
    SESSION,
    RECEIVER,
    TIMEOUT,
    SOURCE_UNREACHABLE,
}
