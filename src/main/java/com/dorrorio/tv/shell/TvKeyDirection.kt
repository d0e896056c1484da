package com.dorrorio.tv.shell

/**
 * Tracks whether the last Up/Down direction the user pressed was Up.
 */
internal class TvKeyDirection {
    /**
     * Starts false, so it reads as not Up before any press.
     */
    var lastWasUp: Boolean = false
}
