package app.core

import android.webkit.WebView
import kotlinx.coroutines.flow.MutableStateFlow

/** What the page's video reported last: position and duration in ms, whether a video was found, whether it plays. */
class TvControlState(
    @JvmField val position: Long,
    @JvmField val duration: Long,
    @JvmField val active: Boolean,
    @JvmField val playing: Boolean,
) {
    /** Remote keys drive the page's video only once one was found. */
    @JvmField val enabled: Boolean = active

    companion object {
        @JvmField val UNAVAILABLE = TvControlState(0L, 0L, false, false)
    }
}

/** The embed player's link to its page: the web view, the resume seek still to do, key presses and the video state. */
class PlayerWebState {
    @JvmField var webView: WebView? = null
    @JvmField var pendingSeekMs: Long? = null
    @JvmField val keyPressCount = MutableStateFlow(0)
    @JvmField val controlState = MutableStateFlow(TvControlState.UNAVAILABLE)

    fun applyState(state: TvControlState) {
        controlState.value = state
    }
}

/** Runs [script] in the page of [webView] (posted to the web view's thread); [state] is the page's player state. */
class ScriptRunnable(
    @JvmField val state: PlayerWebState,
    @JvmField val webView: WebView,
    @JvmField val script: String,
) : Runnable {
    override fun run() {
        webView.evaluateJavascript(script, null)
    }
}
