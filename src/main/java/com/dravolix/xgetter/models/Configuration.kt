/*
 * Extraction options: the call timeout in milliseconds, plus switches for random user agents and
 * logging.
 */
package com.dravolix.xgetter.models

class Configuration {
    data class Data(
        val timeout: Long = 8_000L,
        val isUsingRandomUserAgents: Boolean = true,
        val loggingEnabled: Boolean = false
    )
}
