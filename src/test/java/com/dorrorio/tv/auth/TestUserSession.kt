/*
 * Builds the app's TvUserSession over a given auth repository and token manager for view-model
 * tests, with the session's user kept in a fresh DataStore file.
 */
package com.dorrorio.tv.auth

import android.app.Application
import androidx.datastore.core.DataStoreFactory
import androidx.test.core.app.ApplicationProvider
import app.core.AuthRepository
import app.core.AuthSerializer
import app.core.TokenManager
import app.core.UserSessionManager
import com.dorrorio.tv.session.TvUserSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.io.File


/** The app's TvUserSession over [auth] and [tokens], its user kept in a DataStore of its own. */
fun userSession(auth: AuthRepository, tokens: TokenManager): TvUserSession {
    val context = ApplicationProvider.getApplicationContext<Application>()
    // The nanoTime suffix gives each session its own file, so two sessions in one process never
    // open a DataStore on the same path.
    val store = DataStoreFactory.create(AuthSerializer) { File(context.filesDir, "auth-${System.nanoTime()}.pb") }
    // Unconfined runs the session's coroutines on the calling thread until they first suspend; the
    // entitlement lambda throws, so any test that reaches it fails.
    return TvUserSession(auth, UserSessionManager(store) { error("no entitlement in this test") }, tokens, CoroutineScope(Dispatchers.Unconfined))
}
