/*
 * Fetches the app config when mode is 0 and the TV config for any other mode, returning a copy
 * with sanitized data.
 */
package app.core

import com.dorrorio.domain.model.settings.AppConfigResponse
import com.dorrorio.domain.model.settings.sanitized

internal suspend fun AppConfigFetchAction(
    source: SettingsRepositoryImpl,
    mode: Byte
): AppConfigResponse {
        val response = if (mode.toInt() == 0) source.api.getAppConfig() else source.api.getTvAppConfig()
        return response.copy(data = response.data.sanitized())
    }
