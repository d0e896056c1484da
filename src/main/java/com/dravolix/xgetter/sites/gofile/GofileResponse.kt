/*
 * Decoded Gofile reply: a required status string, with data left null when the JSON omits it.
 */
package com.dravolix.xgetter.sites.gofile

import kotlinx.serialization.Serializable

@Serializable
data class GofileResponse(
    val status: String,
    val data: GofileData? = null
)
