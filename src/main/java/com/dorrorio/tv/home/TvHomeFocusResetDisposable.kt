/*
 * Clears the focus reset's onReset handler when the Compose disposable effect that returns this
 * object is disposed.
 */
package com.dorrorio.tv.home

import androidx.compose.runtime.DisposableEffectResult

private class TvHomeFocusResetDisposable(
    private val focusReset: TvHomeFocusReset,
) : DisposableEffectResult {
    override fun dispose() {
        focusReset.onReset = null
    }
}
