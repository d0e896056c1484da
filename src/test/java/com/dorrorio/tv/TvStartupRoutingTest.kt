package com.dorrorio.tv

import android.app.Application
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.dorrorio.domain.model.startup.AndroidStartupFailure
import com.dorrorio.tv.navigation.TvRoutes
import com.dorrorio.tv.startup.TvStartupError
import com.dorrorio.tv.startup.TvStartupState
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** TvApp's routing from the startup state: each gate opens its route alone; retry and refusal stay where they are. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TvStartupRoutingTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun eachStartupStateOpensItsRoute() {
        val startup = mutableStateOf<TvStartupState>(TvStartupState.Loading)
        lateinit var nav: NavHostController
        rule.setContent {
            nav = rememberNavController()
            NavHost(nav, startDestination = TvRoutes.SPLASH) {
                listOf(TvRoutes.SPLASH, TvRoutes.MAINTENANCE, TvRoutes.STARTUP_ERROR, TvRoutes.BANNED, TvRoutes.EMAIL_VERIFY,
                    TvRoutes.UPDATE, TvRoutes.NOTICE, TvRoutes.LOGIN, TvRoutes.HOME).forEach { composable(it) {} }
            }
            LaunchedEffect(startup.value) { navigateFromStartupState(nav, startup) }
        }
        fun after(state: TvStartupState, route: String) {
            startup.value = state
            rule.waitForIdle()
            assertEquals(route, nav.currentDestination?.route)
            // The gate's screen is the only entry: back leaves the app.
            assertEquals(null, nav.previousBackStackEntry)
        }
        after(TvStartupState.Retryable(AndroidStartupFailure.values().first()), TvRoutes.SPLASH)
        after(TvStartupState.Update("1.2.0", null, "https://example.org/app.apk", forceUpdate = false), TvRoutes.UPDATE)
        after(TvStartupState.Maintenance("later"), TvRoutes.MAINTENANCE)
        after(TvStartupState.Failed(TvStartupError.SERVER_ERROR), TvRoutes.STARTUP_ERROR)
        after(TvStartupState.Banned("ana", null), TvRoutes.BANNED)
        after(TvStartupState.EmailVerification("ana@example.org"), TvRoutes.EMAIL_VERIFY)
        after(TvStartupState.Notice(null, "news", TvRoutes.HOME), TvRoutes.NOTICE)
        after(TvStartupState.SignatureRejected, TvRoutes.NOTICE)
        after(TvStartupState.Ready(TvRoutes.LOGIN), TvRoutes.LOGIN)
    }
}
