package com.dorrorio.tv.settings

/** The settings entries that open a modal dialog. */
internal enum class TvSettingsDialog {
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
