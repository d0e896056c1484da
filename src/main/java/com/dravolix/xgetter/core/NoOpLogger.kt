/*
 * Logger whose methods all have empty bodies, so every message and throwable passed to it is
 * discarded and no call has any effect.
 */
package com.dravolix.xgetter.core

class NoOpLogger : Logger {
    override fun info(message: String) {}
    override fun success(message: String) {}
    override fun warning(message: String) {}
    override fun error(message: String, throwable: Throwable?) {}
    override fun debug(message: String) {}
}
