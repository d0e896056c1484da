/*
 * Contract with five levels of logging; only error also takes a throwable, which defaults to null.
 */
package com.dravolix.xgetter.core

interface Logger {
    fun info(message: String)

    fun success(message: String)

    fun warning(message: String)

    fun error(message: String, throwable: Throwable? = null)

    fun debug(message: String)
}
