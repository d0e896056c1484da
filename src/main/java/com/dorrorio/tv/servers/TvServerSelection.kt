package com.dorrorio.tv.servers

/** Outcome of a tap on a server row. */
enum class TvServerSelection {
    Extracting,
    Toggled,
    Resolved,
    /**
     * Premium and ad gating are separate outcomes, so each needs its own handling.
     */
    NeedsPremium,
    NeedsAd,
    Ignored,
}
