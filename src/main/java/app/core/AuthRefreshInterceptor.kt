/*
 * Decides how OkHttp retries a request the server rejected for authentication, returning a rebuilt
 * request with a new Bearer header or null to give up. Auth-free endpoints and any path with a
 * device-recovery segment are never retried, and only one retry is allowed. A stored access token
 * newer than the one sent is reused first; otherwise the refresh token is exchanged through
 * StreamApi and the result is saved. If there is no refresh token or the refresh fails, stored
 * tokens are deleted and the session-expired callback runs.
 */
package app.core

import com.dorrorio.domain.model.auth.Login
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class AuthRefreshInterceptor(
	val handler: ProfileSessionHandler
) : Authenticator {
	companion object {
		val authFreeEndpoints = setOf("refresh", "login", "register", "loginGoogle")
	}

	val onSessionExpired: () -> Unit = SessionExpiryNotifier::notifySessionExpired

	override fun authenticate(
		route: Route?,
		response: Response
	): Request? {
		val url = response.request.url
		val endpoint = url.pathSegments.firstOrNull()
		if(endpoint in authFreeEndpoints || url.pathSegments.any { segment ->
				segment == "device-recovery"
			}) return null
		// Walks the response chain: a response with one priorResponse gives 2 and stops here, so a
		// retried request is never retried again.
		var attempts = 1
		var priorResponse = response.priorResponse
		while(priorResponse != null) {
			attempts++
			priorResponse = priorResponse.priorResponse
		}
		if(attempts >= 2) return null
		val refreshToken = handler.preferences.getLogin().refreshToken
		if(refreshToken == null) {
			val accessToken = handler.preferences.getLogin().accessToken
			if(!accessToken.isNullOrBlank()) {
				runBlocking { handler.preferences.deleteTokens() }
				onSessionExpired.invoke()
			}
			return null
		}
		// Serializes refreshes on this instance; a thread waiting here finds the token saved by
		// the first one and takes the reuse branch below.
		synchronized(this) {
			val originalRequest = response.request
			val requestAccessToken = originalRequest.headers["Authorization"]
				?.removePrefix("Bearer ")
			val latestAccessToken = handler.preferences.getLogin().accessToken
			if(!latestAccessToken.isNullOrBlank() && latestAccessToken != requestAccessToken) {
				return originalRequest.newBuilder()
					.header("Authorization", "Bearer $latestAccessToken")
					.build()
			}
			val refreshed: Login? = runCatching {
				runBlocking {
					handler.refreshProvider.value.create(StreamApi::class.java).refreshToken(refreshToken)
				}
			}.getOrNull()
			val refreshedAccessToken = refreshed?.accessToken
			if(refreshed == null || refreshedAccessToken.isNullOrBlank()) {
				runBlocking { handler.preferences.deleteTokens() }
				onSessionExpired.invoke()
				return null
			}
			runBlocking {
				handler.preferences.saveTokens(refreshed.copy(refreshToken = refreshed.refreshToken ?: refreshToken))
			}
			return originalRequest.newBuilder()
				.header("Authorization", "Bearer $refreshedAccessToken")
				.build()
		}
	}
}
