/*
 * Reasons that link extraction can fail, ranging from no link found to tampering.
 */
package com.dorrorio.domain.model.stream

enum class ExtractFailure {
    NoLinkFound,
    UnsupportedHost,
    NetworkError,
    Timeout,
    HostBlocked,
    Tampered
}
