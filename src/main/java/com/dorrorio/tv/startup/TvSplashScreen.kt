/*
 * Shows a full-screen TV loading state: a centered logo and, near the bottom, a spinning ring
 * above one line of status text. The caller chooses the text by index into a string array, or sets
 * retryable to replace it with a server error message and add a retry button. Text changes
 * cross-fade. When retryable becomes true, a LaunchedEffect moves focus to the button so the
 * remote can press it at once.
 */
package com.dorrorio.tv.startup

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.playcine.smart.R

/** Spinning ring: a faint full circle with a 120° arc rotating over it. */
@Composable
private fun LoadingRing() {
    // The infinite transition runs as long as LoadingRing stays in composition and stops when it
    // leaves.
    val transition = rememberInfiniteTransition(label = "tvLoading")
    // The value runs linearly from 0 to 360 over 2000 ms and then restarts. The ring turns at a
    // steady 180° per second, and the jump from 360 back to 0 looks the same on screen.
    val rotation by transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(durationMillis = 2000, easing = LinearEasing)),
        label = "tvRotation",
    )
    // The color is read here during composition because MaterialTheme.colorScheme is composable
    // and can't be called inside the draw lambda below.
    val color = MaterialTheme.colorScheme.primary
    Box(
        modifier = Modifier.size(48.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The 40dp canvas sits in a 48dp box, leaving 4dp on each side. Each 4dp stroke is
        // centered on the arc path, so 2dp falls outside the canvas but stays inside the box.
        Canvas(
            modifier = Modifier.size(40.dp).drawWithCache {
                // The stroke width is converted to pixels once per cache build. rotation is read
                // only inside onDrawBehind, so each animation frame redraws without rebuilding the
                // cache or recomposing.
                val strokeWidth = 4.dp.toPx()
                onDrawBehind {
                    rotate(rotation) {
                        // The faint full circle is drawn first so the solid 120° arc at the next
                        // call paints over it.
                        drawArc(
                            color = color.copy(alpha = 0.25f),
                            startAngle = 0f,
                            sweepAngle = 360f,
                            useCenter = false,
                            style = Stroke(width = strokeWidth, cap = StrokeCap.Round),
                        )
                        drawArc(
                            color = color,
                            startAngle = 0f,
                            sweepAngle = 120f,
                            useCenter = false,
                            style = Stroke(width = strokeWidth, cap = StrokeCap.Round),
                        )
                    }
                }
            },
        ) {}
    }
}

/**
 * TV startup/home loading state.
 */
@Composable
fun TvSplashScreen(
    modifier: Modifier = Modifier,
    /** Index into `loading_messages`, clamped to the array bounds. */
    errorIndex: Int = 0,
    /** When true, show the server error message and a retry button. */
    retryable: Boolean = false,
    onRetry: () -> Unit = {},
) {
    val loadingMessages = LocalResources.current.getStringArray(R.array.loading_messages)
    // remember keeps one FocusRequester across recompositions, so the button and the
    // LaunchedEffect refer to the same one.
    val retryFocus = remember { FocusRequester() }

    val message = if (retryable) {
        stringResource(R.string.error_server_message)
    } else {
        // The index is clamped to the array's range. With 5 messages, an index of 9 becomes 4 and
        // -3 becomes 0.
        loadingMessages.getOrNull(errorIndex.coerceIn(0, loadingMessages.lastIndex)).orEmpty()
    }

    Surface(
        modifier = modifier.fillMaxSize(),
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
        ) {
            Image(
                painter = painterResource(com.dorrorio.tv.R.drawable.logo),
                contentDescription = null,
                modifier = Modifier.align(Alignment.Center).width(240.dp).wrapContentHeight(),
                contentScale = ContentScale.Fit,
            )
            Column(
                modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 72.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                LoadingRing()
                Spacer(Modifier.height(16.dp))
                // AnimatedContent is keyed on the message string, so it animates only when the
                // text actually changes. The new text fades in over 400 ms while the old one fades
                // out over 200 ms.
                AnimatedContent(
                    targetState = message,
                    transitionSpec = { fadeIn(tween(400)) togetherWith fadeOut(tween(200)) },
                    label = "tvLoadingText",
                ) { text ->
                    Text(text = text)
                }
                if (retryable) {
                    Spacer(Modifier.height(16.dp))
                    Button(
                        onClick = onRetry,
                        modifier = Modifier.focusRequester(retryFocus).testTag("tv_startup_retry"),
                    ) {
                        Text(stringResource(R.string.retry))
                    }
                }
            }
        }
    }
    // The effect is keyed on retryable, so it restarts whenever the flag flips. When the flag
    // becomes false, it returns at once.
    LaunchedEffect(retryable) {
        if (!retryable) return@LaunchedEffect
        // Ask for focus now and once more after the next frame, when the button is attached
        runCatching { retryFocus.requestFocus() }
        withFrameNanos { }
        // runCatching discards the exception requestFocus throws while the requester is not yet
        // attached to a node, so a failed attempt is silent.
        runCatching { retryFocus.requestFocus() }
    }
}
