package com.dorrorio.tv.ui.components

import androidx.compose.ui.focus.FocusRequester

/** Focus re-entry state for the TV keyboard. */
class TvKeyboardReentry(val focusRequester: FocusRequester) {
    /**
     * Plain var, not Compose state: writing it triggers no recomposition.
     */
    var lastKey: Int = 0
}
