package com.dorrorio.tv

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import com.playcine.smart.R
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command (`mvn -B test -Pstart`, not part of the test run): starts the backend stand-in, points the app at it
 * and launches TvMainActivity under Robolectric, printing the screen's texts each time they change, until the app stops
 * on a final screen (signature refused, or the security gate's blocked pane) or 60 s pass.
 */
@RunWith(RobolectricTestRunner::class)
class TvStart {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun start() {
        val backend = Backend().start()
        System.setProperty("playcine.api.base", backend.baseUrl)
        println("[start] backend stand-in at ${backend.baseUrl}")
        try {
            ActivityScenario.launch(TvMainActivity::class.java).use {
                val app = ApplicationProvider.getApplicationContext<DorroRioTvApp>()
                val finals = listOf(app.getString(R.string.tv_signature_rejected_title), app.getString(com.dorrorio.tv.R.string.tv_security_blocked_title))
                var last = emptyList<String>()
                val until = System.currentTimeMillis() + 60_000
                while (System.currentTimeMillis() < until) {
                    rule.waitForIdle()
                    val shown = rule.onAllNodes(SemanticsMatcher("any") { true }, useUnmergedTree = true).fetchSemanticsNodes()
                        .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
                    if (shown != last) {
                        println("[start] screen: " + shown.joinToString(" | "))
                        last = shown
                    }
                    if (shown.any { it in finals }) break
                    Thread.sleep(100)
                }
            }
        } finally {
            backend.stop()
        }
    }
}
