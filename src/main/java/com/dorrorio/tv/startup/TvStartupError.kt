package com.dorrorio.tv.startup

/** Hard-error kinds (TV). */
enum class TvStartupError {
    /**
     * Declaration order sets each constant's ordinal, so reordering changes ordinal values.
     */
    NO_INTERNET,
    SERVER_ERROR,
    REGION_BLOCKED,
}
