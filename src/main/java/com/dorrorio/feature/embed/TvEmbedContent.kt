/*
 * Plays an embedded web page on TV. A WebView loads config.url, a loop polls its video each second
 * and reports progress to the view model, and a title overlay shows at start and after key
 * presses. setEmbedContent installs the screen, and watchSession closes it once the session is no
 * longer current. Both share activity.webState: the factory stores the web view there, release
 * clears it, and both loops read it. Both injected scripts inline FIND_VIDEO and catch their own
 * errors.
 */
package com.dorrorio.feature.embed

import android.annotation.SuppressLint
import android.net.Uri
import android.webkit.WebView
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.lifecycleScope
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.core.AdBlockWebViewClient
import app.core.EmbedConfig
import app.core.ScriptRunnable
import app.core.VideoSeekCallback
import app.core.loadAdblockHosts
import com.dorrorio.tv.ui.theme.TvThemedContent
import com.dorrorio.tv.player.composables.formatTimestamp
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** Finds the page's video, in the top document or a same-origin iframe. */
private const val FIND_VIDEO = """
        function __dorrorioFindVideo() {
          try {
            var v = document.querySelector('video');
            if (v) return v;
            var frames = document.querySelectorAll('iframe');
            for (var i = 0; i < frames.length; i++) {
              try {
                var d = frames[i].contentDocument;
                if (d) { var iv = d.querySelector('video'); if (iv) return iv; }
              } catch (e) { /* cross-origin: nothing to reach */ }
            }
          } catch (e) {}
          return null;
        }"""

/** Answers "1|position ms|duration ms|playing" for the page's video, "0|0|0|0" without one. */
private const val STATE_SCRIPT = """(function() {$FIND_VIDEO
          try {
            var v = __dorrorioFindVideo();
            if (!v) return '0|0|0|0';
            var d = isFinite(v.duration) && v.duration > 0 ? Math.floor(v.duration * 1000) : 0;
            return '1|' + Math.floor(v.currentTime * 1000) + '|' + d + '|' + (v.paused ? '0' : '1');
          } catch (e) { return '0|0|0|0'; }
        })();"""

/**
 * Pauses the found video and returns nothing; a page with no reachable video is left as it is.
 */
private const val PAUSE_SCRIPT = """(function() {$FIND_VIDEO
          try { var v = __dorrorioFindVideo(); if (v) v.pause(); } catch (e) {}
        })();"""

/** The embed player's content: the page in a web view, polled each second for its video, with a title overlay. */
fun setEmbedContent(activity: TvEmbedPlayerActivity, config: EmbedConfig) {
    activity.setContent { TvThemedContent(windowBackground = false) { TvEmbedScreen(activity, config) } }
}

/** Closes the player, pausing the page's video, once the viewer profile it opened under is no longer current. */
fun watchSession(activity: TvEmbedPlayerActivity) {
    // Runs in the activity's lifecycleScope, so the check stops with the activity. With the one
    // second delay, closing can lag the change by up to a second.
    activity.lifecycleScope.launch {
        while (isActive) {
            if (!activity.viewModel.isCurrentSession) {
                // The pause is posted to the web view before finish; with no web view, only finish
                // runs.
                activity.webState.webView?.let { it.post(ScriptRunnable(activity.webState, it, PAUSE_SCRIPT)) }
                activity.finish()
                return@launch
            }
            delay(1000L)
        }
    }
}

@SuppressLint("SetJavaScriptEnabled")
@Composable
private fun TvEmbedScreen(activity: TvEmbedPlayerActivity, config: EmbedConfig) {
    val webState = activity.webState
    val viewModel = activity.viewModel
    // A null or zero resume position leaves webState.pendingSeekMs untouched; 90000 sets it to
    // 90000.
    val resumeAt by viewModel.assetLookupRequest.collectAsState()
    val control by webState.controlState.collectAsState()
    val keyPresses by webState.keyPressCount.collectAsState()
    var overlayVisible by remember { mutableStateOf(true) }
    // Set when the page itself fails to load (AdBlockWebViewClient's main-frame error).
    var failed by remember { mutableStateOf(false) }

    // The saved position is sought once the page's video reports a duration (see VideoSeekCallback).
    LaunchedEffect(resumeAt) { resumeAt?.takeIf { it > 0 }?.let { webState.pendingSeekMs = it } }
    // Any key brings the title back for a few seconds.
    LaunchedEffect(keyPresses) {
        overlayVisible = true
        delay(3_000L)
        overlayVisible = false
    }
    // Keyed on Unit, so the loop lives as long as the screen. The first poll comes after one
    // second, and a poll is skipped while no web view is stored.
    LaunchedEffect(Unit) {
        while (true) {
            delay(1_000L)
            val webView = webState.webView ?: continue
            // For a playing video at 65.2 s of a 20 minute clip, STATE_SCRIPT answers
            // "1|65200|1200000|1"; a stream with no finite duration reports 0. Progress reaches
            // the view model only when the parsed state is active.
            webView.evaluateJavascript(STATE_SCRIPT, VideoSeekCallback(webState, webView) { state ->
                if (state.active) viewModel.onPlaybackProgress(state.position, state.duration, false)
            })
        }
    }

    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        // The factory runs once per view and enables JavaScript, DOM storage and playback without
        // a user gesture. onRelease clears webState.webView before destroy, so later polls skip
        // it.
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    settings.mediaPlaybackRequiresUserGesture = false
                    // A null or blank user agent keeps the WebView's own.
                    config.userAgent?.takeIf { it.isNotBlank() }?.let { settings.userAgentString = it }
                    // Ad and tracker requests get an empty answer; navigation stays on the page's host.
                    webViewClient = AdBlockWebViewClient(loadAdblockHosts(context), Uri.parse(config.url).host, MutableStateFlow(0), {}, { failed = true })
                    // Stored before loadUrl, so the poll loop and watchSession can reach the view
                    // as soon as it exists.
                    webState.webView = this
                    // The Referer header is sent only when config.referer is non-blank; otherwise
                    // the header map is empty.
                    loadUrl(config.url, buildMap { config.referer?.takeIf { it.isNotBlank() }?.let { put("Referer", it) } })
                }
            },
            onRelease = { webState.webView = null; it.destroy() },
            modifier = Modifier.fillMaxSize(),
        )
        // Shown centred over the web view once the client's failure callback has fired.
        if (failed) Text(stringResource(com.playcine.smart.R.string.error), Modifier.align(Alignment.Center), color = Color.White)
        if (overlayVisible) {
            Column(modifier = Modifier.padding(32.dp)) {
                Text(config.title, style = MaterialTheme.typography.headlineSmall, color = Color.White)
                config.subtitle?.takeIf { it.isNotBlank() }?.let { Text(it, color = Color.White) }
                // The time line appears only for an active control state with a positive duration.
                if (control.active && control.duration > 0) {
                    Text("${formatTimestamp(control.position)} / ${formatTimestamp(control.duration)}", color = Color.White)
                }
            }
        }
    }
}
