package com.dorrorio.tv

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.core.AppConfigManager
import backend.Backend
import com.dorrorio.domain.model.settings.AppConfigData
import com.dorrorio.domain.model.settings.AuthSecuritySettings
import com.playcine.smart.R
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The start command (`mvn -B test -Pstart`, not part of the test run): starts the backend stand-in, points the app at it
 * and launches TvMainActivity under Robolectric, printing the screen's texts each time they change, until the app stops
 * on a final screen (signature refused, or the security gate's blocked pane) or 60 s pass.
 */
@RunWith(RobolectricTestRunner::class)
class TvStart {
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
        try {
            // The screen is read before each drawing of it, as the start's own steps may pass within one run of the looper.
            val controller = Robolectric.buildActivity(TvMainActivity::class.java).create()
            val finals = listOf(app.getString(R.string.tv_signature_rejected_title), app.getString(com.dorrorio.tv.R.string.tv_security_blocked_title))
            var last = emptyList<String>()
            val decor = controller.get().window.decorView
            decor.viewTreeObserver.addOnPreDrawListener {
                val shown = texts(decor)
                if (shown != last) {
                    println("[start] screen: " + shown.joinToString(" | "))
                    last = shown
                }
                true
            }
            controller.start().postCreate(null).resume().visible()
            val until = System.currentTimeMillis() + 60_000
            while (System.currentTimeMillis() < until && last.none { it in finals }) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            }
            controller.pause().stop().destroy()
        } finally {
            backend.stop()
        }
    }

    private fun texts(view: View): List<String> = when (view) {
        is ViewRootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
}
