package com.dorrorio.tv

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.core.FakeAndroidKeyStore
import app.core.UserSessionManager
import com.dorrorio.domain.model.settings.AppConfigData
import com.dorrorio.domain.model.settings.AuthSecuritySettings
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import java.io.File

/** Chooses the account's main viewer profile, as the profile screen does before home. */
fun TvRouteHost.selectMainProfile() = runBlocking {
    FakeAndroidKeyStore.install()
    profiles.selectProfile(profiles.loadProfiles().data.first().id, null)
}

/** Caches [config] as the app settings (root detection stays off on this host). */
fun TvRouteHost.useConfig(config: AppConfigData) = runBlocking {
    this@useConfig.config.save(config.copy(authSecurity = AuthSecuritySettings(rootDetectionEnabled = false)))
}

/** A copy of the stand-in's data in [dir] with [change] made to one title of its catalogue. */
fun standInData(dir: File, mediaId: Int, change: JsonObject.() -> Unit): File {
    File("stubs/backend/data").copyRecursively(dir, overwrite = true)
    val catalogue = File(dir, "catalogue.json")
    catalogue.writeText(JsonParser.parseString(catalogue.readText()).asJsonObject.apply {
        getAsJsonArray("media").map { it.asJsonObject }.first { it["id"].asInt == mediaId }.change()
    }.toString())
    return dir
}

/** [content] as the destination [pattern] of a NavHost that navigates to [route], as TvApp opens it. */
fun TvRouteHost.launchRoute(route: String, pattern: String, content: @Composable () -> Unit) = launch {
    val nav = rememberNavController()
    NavHost(nav, startDestination = "start") {
        composable("start") { LaunchedEffect(Unit) { nav.navigate(route) } }
        composable(pattern) { content() }
    }
}

/** The app's one session manager (user, premium). */
val TvRouteHost.session: UserSessionManager get() = graph.authManagerProvider.get() as UserSessionManager

/** Signs out again: the app's token store is one per process, so a later test would otherwise start signed in. */
fun TvRouteHost.signOut() = runBlocking { tokens.deleteTokens() }
