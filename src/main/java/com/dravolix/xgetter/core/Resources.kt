/*
 * Builds error messages by prefixing the server name, for example unsuccessfulResponse("X") gives
 * "X: unsuccessful response".
 */
package com.dravolix.xgetter.core

/** Messages of the errors servers raise. */
object Resources {
    fun unsuccessfulResponse(name: String) = "$name: unsuccessful response"
    fun expectedResponseNotFound(name: String) = "$name: expected response not found"
    fun emptyOrNullResponse(name: String) = "$name: empty or null response"
    fun expectedPackedResponseNotFound(name: String) = "$name: expected packed response not found"
}
