package com.dravolix.xgetter.models.error

/** Order matters: MoonLinkExtractor maps these by ordinal. */
enum class Error {
    UNKNOWN,
    INVALID_BUILDER_PARAMETERS,
    NO_PARAMETERS_TO_WORK,
    EMPTY_OR_NULL_RESPONSE,
    EXPECTED_RESPONSE_NOT_FOUND,
    EXPECTED_PACKED_RESPONSE_NOT_FOUND,
    UNSUCCESSFUL_RESPONSE
}
