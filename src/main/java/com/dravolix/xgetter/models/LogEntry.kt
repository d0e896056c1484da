/*
 * One log line: its timestamp text, its level and its message.
 */
package com.dravolix.xgetter.models

data class LogEntry(val timestamp: String, val level: LogLevel, val message: String)
