/*
 * A failure that carries an Error kind and an optional numeric code.
 */
package com.dravolix.xgetter.models.exceptions

import com.dravolix.xgetter.models.error.Error

class InvalidServerException(
    exception: String,
    val error: Error,
    val code: Int? = null
) : Exception(exception)
