package com.dorrorio.tv

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.core.AppConfigManager
import backend.Backend
import com.dorrorio.domain.model.settings.AppConfigData
import com.dorrorio.domain.model.settings.AuthSecuritySettings
import com.playcine.smart.R
import kotlinx.coroutines.runBlocking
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
        val app = ApplicationProvider.getApplicationContext<DorroRioTvApp>()
        if (System.getProperty("start.rootCheck") != "on") {
            // A host that runs as root with su (as containers do) would stop at the gate's rooted pane.
            println("[start] root detection off in the cached settings (-Dstart.rootCheck=on keeps it)")
            val graph = app.generatedComponent() as DaggerDorroRioTvApp_HiltComponents_SingletonC.SingletonCImpl
            runBlocking {
                (graph.appConfigManagerProvider.get() as AppConfigManager)
                    .save(AppConfigData(authSecurity = AuthSecuritySettings(rootDetectionEnabled = false)))
            }
        }
        // The clock moves by hand, so the splash's endless animation does not carry one wait through the whole start.
        rule.mainClock.autoAdvance = false
        try {
            ActivityScenario.launch(TvMainActivity::class.java).use {
                val finals = listOf(app.getString(R.string.tv_signature_rejected_title), app.getString(com.dorrorio.tv.R.string.tv_security_blocked_title))
                var last = emptyList<String>()
                val until = System.currentTimeMillis() + 60_000
                while (System.currentTimeMillis() < until) {
                    rule.mainClock.advanceTimeBy(100)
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
