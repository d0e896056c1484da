/*
 * Describes an HTTP request. The method defaults to GET and the headers to none.
 */
package com.dravolix.xgetter.models

data class Request(
    val url: String,
    val method: String = "GET",
    val headers: Map<String, String>? = null
)
