/*
 * Names the startup step that failed, as carried by the Retryable state.
 */
package com.dorrorio.domain.model.startup

enum class AndroidStartupFailure {
    SIGNATURE_SERVICE,
    SETTINGS_SERVICE
}
