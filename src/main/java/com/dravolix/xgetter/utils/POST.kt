/*
 * Builds an OkHttp POST request to url with exactly the given headers and body.
 */
package com.dravolix.xgetter.utils

import okhttp3.Headers
import okhttp3.Request
import okhttp3.RequestBody

fun POST(url: String, headers: Headers, body: RequestBody): Request =
    Request.Builder().url(url).headers(headers).post(body).build()
