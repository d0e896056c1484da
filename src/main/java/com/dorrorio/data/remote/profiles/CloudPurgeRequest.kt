/*
 * Request body holding a single confirmation string.
 */
package com.dorrorio.data.remote.profiles

data class CloudPurgeRequest(
    val confirmation: String
)
