/*
 * Request body holding one boolean flag, enabled.
 */
package com.dorrorio.data.remote.profiles

data class CloudProgressRequest(
    val enabled: Boolean
)
