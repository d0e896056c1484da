package com.dorrorio.tv.settings

/** The settings entries that open a modal dialog. */
private enum class TvSettingsDialog {
    /**
     * The enum is private, so only this file can name which settings dialog to open.
     */
    THEME,
    DIRECT_PLAY,
    EPISODES_ORDER,
    SERVER_LANGUAGE,
    ASPECT_RATIO,
    DEFAULT_SPEED,
    DECODER_PRIORITY,
    CLEAR_CACHE,
    PRIVACY_POLICY,
    SUPPORT,
    ACCOUNT_DELETION,
}
