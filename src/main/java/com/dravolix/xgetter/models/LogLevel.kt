/*
 * Severity levels for log entries, with SUCCESS alongside the usual ones.
 */
package com.dravolix.xgetter.models

enum class LogLevel { INFO, SUCCESS, WARNING, ERROR, DEBUG }
