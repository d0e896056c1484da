/*
 * Drives navigateFromStartupState with a real NavHostController whose graph holds an empty
 * composable for splash, search and every route a startup state can name. Each case builds a fresh
 * controller, passes one state in a MutableState and reads the back stack as route strings. States
 * that lead somewhere must leave their route as the only entry, even after the user has moved on
 * to search. The loading, retryable and signature-rejected states must leave the splash start
 * untouched.
 */
package com.dorrorio.tv

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.test.core.app.ApplicationProvider
import com.dorrorio.domain.model.startup.AndroidStartupFailure
import com.dorrorio.tv.navigation.TvRoutes
import com.dorrorio.tv.startup.TvStartupError
import com.dorrorio.tv.startup.TvStartupState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Where each startup state leads: a screen that replaces the whole stack, or nowhere. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NavigateFromStartupStateTest {
    private fun nav(): NavHostController =
        NavHostController(ApplicationProvider.getApplicationContext<Context>()).apply {
            // A ComposeNavigator has to be registered before composable() destinations can be
            // added to the graph below.
            navigatorProvider.addNavigator(ComposeNavigator())
            graph = createGraph(startDestination = TvRoutes.SPLASH) {
                listOf(TvRoutes.SPLASH, "maintenance", "startup_error", "banned", "email_verify", "update", "notice", "login", "home", "search")
                    .forEach { composable(it) {} }
            }
        }

    /**
     * Entries without a route, or naming the graph itself, are dropped, so only screen routes are
     * compared; right after start the result is [splash].
     */
    private fun NavHostController.stack() = currentBackStack.value.mapNotNull { it.destination.route }.filter { it != graph.route }

    @Test
    fun eachStateOpensItsScreenAsTheOnlyEntry() {
        val cases = listOf(
            TvStartupState.Maintenance(null) to "maintenance",
            TvStartupState.Failed(TvStartupError.entries.first()) to "startup_error",
            TvStartupState.Banned("user", null) to "banned",
            TvStartupState.EmailVerification("a@b.c") to "email_verify",
            TvStartupState.Update(null, null, null, false) to "update",
            TvStartupState.Notice(null, "hello", "home") to "notice",
            TvStartupState.Ready("login") to "login",
            TvStartupState.Ready("home") to "home",
        )
        for ((state, route) in cases) {
            val nav = nav()
            // Pushing search first shows that the stack is replaced, not added to: the expected
            // result is one entry, not splash, search and the route.
            nav.navigate("search")
            navigateFromStartupState(nav, mutableStateOf<TvStartupState>(state))
            assertEquals(state.toString(), listOf(route), nav.stack())
        }
    }

    @Test
    fun loadingRetryAndRejectedLeaveTheStackAlone() {
        for (state in listOf(TvStartupState.Loading, TvStartupState.Retryable(AndroidStartupFailure.SIGNATURE_SERVICE), TvStartupState.SignatureRejected)) {
            val nav = nav()
            navigateFromStartupState(nav, mutableStateOf(state))
            // Nothing was pushed here, so the stack must still be just the start destination.
            assertEquals(listOf(TvRoutes.SPLASH), nav.stack())
        }
    }
}
