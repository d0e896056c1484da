package app.core

import com.dorrorio.domain.model.auth.Login
import retrofit2.HttpException

suspend fun AuthRepositoryImpl.fetchStatusMessage(email: String?): String? {
    // Surrounding whitespace is trimmed, and a null email is sent as null.
    val response = streamApi.sendAuthRequest(email?.trim())
    return response.message
}

suspend fun AuthRepositoryImpl.loginWithGoogleAccount(browserData: String): Login {
    val marker = DataStoreFactory.loginMarker
    marker.enter()
    return try {
        synchronized(marker) {}
        val result = streamApi.loginWithGoogle(browserData, false)
        // The marker is exited only on success; an HttpException is passed to complete and its
        // result is thrown.
        marker.exit()
        result
    } catch (error: HttpException) {
        throw marker.complete(error)
    }
}

suspend fun AuthRepositoryImpl.confirmLoginAccount(credential: String): Login {
    val marker = DataStoreFactory.loginMarker
    marker.enter()
    return try {
        synchronized(marker) {}
        val result = streamApi.confirmLogin(credential, false)
        // The marker is exited only on success; an HttpException is passed to complete and its
        // result is thrown.
        marker.exit()
        result
    } catch (error: HttpException) {
        throw marker.complete(error)
    }
}
